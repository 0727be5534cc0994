#!/bin/bash
# Unpacks the AARs that Maven resolved, puts their classes into target/classes, and compiles the
# app's resources with theirs and the stubs' into R and the resource apk that Robolectric reads.
# Usage: aapt.sh AAR_DIR TARGET_DIR FRAMEWORK_RES_APK AAR...
set -e
aars=$1 target=$2 framework=$3
shift 3
# the stubs' R (stubs/res) takes the package of their classes
res=() packages=(android.support.wearable)
for aar in "$@"; do
    # group/artifact/version: two AARs are both named runtime-1.1.1.aar
    dir=$aars/$(echo "$aar" | rev | cut -d/ -f2-4 | rev)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
printf 'android_resource_apk=%s\nandroid_custom_package=com.norratra.buttonbattle\n' \
    "$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"
