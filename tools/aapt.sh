#!/usr/bin/env bash
# Makes the AARs usable by plain Maven and compiles the Android resources with Debian's aapt.
# Maven's exec plugin runs it in generate-sources:  aapt.sh <project dir> <build dir>
# In:  src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional), and the AARs that
#      maven-dependency-plugin copied to <build>/aar/main (compile scope) and <build>/aar/test.
# Out: each AAR unpacked to <build>/aar/{main,test}/<name>/, its classes.jar and libs/*.jar
#        unzipped into <build>/classes (main) or <build>/test-classes (test);
#      <build>/generated-sources/aapt/**/R.java for the app package and for every AAR package
#        whose R.txt is non-empty (that library's code may read its own R class);
#      <build>/aapt/resources.ap_ (binary resources + manifest) and
#        <build>/test-classes/com/android/tools/test_config.properties pointing Robolectric at it.
# Installs aapt, android-framework-res and unzip with apt-get when they are missing (as root).
set -euo pipefail
base=$1 build=$2
manifest=$base/src/main/AndroidManifest.xml
fw=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "[aapt.sh] apt-get install aapt android-framework-res unzip" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  else
    echo "[aapt.sh] missing tools: apt-get install aapt android-framework-res unzip" >&2
    exit 1
  fi
fi

package_of() { grep -m1 -o '\bpackage="[^"]*"' "$1" | cut -d'"' -f2; }

unpack() {  # <folder of .aar files> <class folder>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    rm -rf "${aar%.aar}"
    unzip -q "$aar" -d "${aar%.aar}"
    for jar in "${aar%.aar}"/classes.jar "${aar%.aar}"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$build/aar/main" "$build/classes"
unpack "$build/aar/test" "$build/test-classes"

# aapt: the first -S wins a clash; each later -S is an overlay (hence --auto-add-overlay).
res=(-S "$base/src/main/res")
pkgs=()
for lib in $(find "$build/aar/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -printf '%h\n' | sort); do
  if [ -n "$(find "$lib/res" -type f -print -quit 2>/dev/null)" ]; then res+=(-S "$lib/res"); fi
  if [ -s "$lib/R.txt" ]; then pkgs+=("$(package_of "$lib/AndroidManifest.xml")"); fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"); fi
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi

rm -rf "$build/generated-sources/aapt" "$build/aapt"
mkdir -p "$build/generated-sources/aapt" "$build/aapt"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$fw" \
  "${res[@]}" "${assets[@]}" "${extra[@]}" \
  -J "$build/generated-sources/aapt" -F "$build/aapt/resources.ap_"

# Robolectric's build-system API: where the resource APK and the manifest are.
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/aapt/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$(package_of "$manifest")
PROPS
