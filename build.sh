set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p classes/com/android/tools
for a in deps/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || { aapt2 compile --dir $d/res -o $d.zip; R="$R -R $d.zip"; }
  p=$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
  [ $p = androidx.coordinatorlayout ] || P=$P:$p
done
aapt2 compile --dir $C/res -o cap.zip
aapt2 compile --dir ../src/main/res -o app.zip
awk '/class/{t=$5} /int [a-zA-Z_]+ =/&&t!="styleable"{n=$4;if(t=="style")gsub("_",".",n);printf "com.bribevo.appointment:%s/%s = 0x%x\n",t,n,$6}' $(find ../src -name R.java) > ids
aapt2 link -o app.ap_ -I deps/android-all-*.jar --manifest ../src/main/AndroidManifest.xml --auto-add-overlay --stable-ids ids $R -R cap.zip -R app.zip -A ../src/main/assets -A $C/assets --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -nowarn -d classes -cp "classes:deps/*" $(find $C/java gen -name '*.java')
printf "android_resource_apk=$PWD/app.ap_\nandroid_merged_manifest=$PWD/../src/main/AndroidManifest.xml\n" > classes/com/android/tools/test_config.properties
