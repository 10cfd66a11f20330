#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR's classes into the build's classes folder and
# makes R with Debian's aapt from src/main/res plus the res/ of the AARs whose classes read their
# own R. Usage: resources.sh FRAMEWORK_RES_APK [BUILD_DIR]   (run from the project root by Maven)
set -euo pipefail
framework=$1
target=$(realpath -m "${2:-target}")
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res"
res_args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar-res/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true)
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$dir/classes.jar")
    fi
    # uCrop's own activity screen and menu need appcompat; the app uses only its views.
    rm -rf "$dir/res/menu" "$dir/res/layout/ucrop_activity_photobox.xml"
    if [ -d "$dir/res/values" ]; then
        sed -i 's/?attr\/selectableItem/?android:attr\/selectableItem/' "$dir"/res/values/*.xml
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" "${extra[@]}"
