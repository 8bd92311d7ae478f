#!/usr/bin/env bash
# Makes R.java (the app's package and every AAR package with resources) and the binary resource apk
# with Debian's aapt, and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
root=$1 target=$2 deps=$root/android-deps/target
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=()
for res in "$deps"/res/*; do args+=(-S "$res"); done
packages=$(paste -sd: "$deps/res-packages.txt")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$packages" \
  -F "$target/resources.ap_" > "$target/aapt.log" 2>&1 || { cat "$target/aapt.log"; exit 1; }
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixdara.digitalplanet
PROPS
