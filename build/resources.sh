#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes) and makes R and the resource APK with
# Debian's aapt from the app's, the stand-ins' and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
[ -d stubs/res ] && res+=(-S stubs/res)
# the stand-ins under stubs/ that look up their own resources
pkgs=(android.support.v17.leanback com.shuyu.gsyvideoplayer)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galmera.tv.yd
PROPS

# The update package that the server stand-in offers (version 2 of this app, signed with a key
# made here), for the self-update job.
U=$T/update
if [ ! -f $T/test-classes/server/files/update.apk ]; then
  mkdir -p $U $T/test-classes/server/files
  cat > $U/AndroidManifest.xml <<XML
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.galmera.tv.yd"
    android:versionCode="2" android:versionName="2.0"><application /></manifest>
XML
  aapt package -f -M $U/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F $U/unsigned.apk
  keytool -genkeypair -keystore $U/update.jks -storepass update -keypass update -alias update \
    -dname CN=update -keyalg RSA -keysize 2048 -validity 3650 >/dev/null 2>&1
  jarsigner -keystore $U/update.jks -storepass update -signedjar $T/test-classes/server/files/update.apk \
    $U/unsigned.apk update >/dev/null
fi
