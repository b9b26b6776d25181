#!/bin/sh
# Unpacks the AndroidX AARs that Maven resolved (classes into target/classes, res for aapt),
# then has Debian's aapt build R and the resource apk that Robolectric reads.
set -e
out=target/aar; mkdir -p $out target/classes
pkgs=""; resargs=""
for a in target/aars/*.aar; do
  n=$(basename "$a" .aar); d=$out/$n; mkdir -p $d
  (cd $d && unzip -q -o "../../../$a" AndroidManifest.xml classes.jar 'res/*' 2>/dev/null || true)
  [ -f $d/classes.jar ] && (cd target/classes && unzip -q -o "../../$d/classes.jar" -x 'META-INF/*')
  if [ -d $d/res ]; then
    # Debian's aapt (v1) takes ids as <item type="id">, not the newer <id> tag
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    pkgs="$pkgs:$p"; resargs="$resargs -S $d/res"
  fi
done
mkdir -p target/generated-sources/r target/test-config/com/android/tools src/main/assets
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $resargs \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-config/com/android/tools/test_config.properties
