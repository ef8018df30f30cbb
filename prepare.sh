#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aars/{main,test}: classes into the main or the test
# output, and runs aapt over the app's res and the main AARs' res, which writes R and resources.ap_.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
res=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$target/aars/main/$name.aar" ] && continue
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    dir=$target/aars/x/$name
    mkdir -p "$dir" "$out"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    [ "$scope" = main ] && [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages androidx.core:androidx.recyclerview:androidx.constraintlayout.widget:com.facebook
