#!/usr/bin/env bash
# The Android steps of the Maven build (run by exec-maven-plugin at generate-sources): unpacks the
# AARs that dependency:copy-dependencies left in target/aar, makes the ipc.db asset with sqlite3,
# runs Debian's aapt for R and the resource package, and tells Robolectric where those are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=() pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in "$t"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ $kind = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
  done
done
rm -rf "$t/assets"; mkdir -p "$t/assets/databases" "$t/generated-sources/r"
sqlite3 "$t/assets/databases/ipc.db" ".read src/main/db/ipc.sql"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" -A "$t/assets"
conf=$t/test-classes/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.dormetro.indianpenalcode
END
