#!/usr/bin/env bash
# Makes an app module's R classes with Debian's aapt, and Robolectric's test_config.properties.
# Usage: aapt-r.sh <module dir> <manifest package> [<extra own packages, ':'-joined>]
set -e
m=$1; pkg=$2; own=$3
aars=$(dirname "$(readlink -f "$0")")/libs/target/aars
cd "$m"
mkdir -p target/generated-sources/r target/test-classes/com/android/tools src/main/assets
extra=$(cat "$aars/packages")${own:+:$own}
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $(cat "$aars/res-args") \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$extra"
# A generated class that the sources already hold (co.tallato.Manifest is checked in) stays the sources' own.
(cd target/generated-sources/r && find . -name '*.java') | while read -r f; do [ ! -f "src/main/java/$f" ] || rm "target/generated-sources/r/$f"; done
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$pkg
P
