#!/bin/bash
# Unpacks the AARs (classes into target/classes), then compiles src/main/res and every AAR's res/
# with Debian's aapt into R.java and a resource APK that Robolectric loads.
set -e
T=target; rm -rf $T/aarx; mkdir -p $T/aarx $T/classes $T/generated-sources/r $T/test-config/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do n=$(basename $a .aar); d=$T/aarx/$n; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && { unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  for j in $d/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"; fi
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/resources.ap_
# The tests' copy of android-all (see the pom's surefire settings).
if [ -n "$1" ] && [ ! -f $T/android-all-without-build.jar ]; then
  cp "$1" $T/android-all-tmp.jar && zip -q -d $T/android-all-tmp.jar 'android/os/Build.class' 'android/os/Build$*' && mv $T/android-all-tmp.jar $T/android-all-without-build.jar
fi
cat > $T/test-config/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalterio.android.rideapp
EOT
