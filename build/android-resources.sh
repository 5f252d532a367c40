#!/usr/bin/env bash
# The Android side of the build, run by Maven before compiling (pom.xml, generate-sources):
# - each AAR that Maven copied to target/aar is unpacked beside it, and its classes.jar goes onto
#   the class path (unpacked into target/classes, or for the test-only AARs into
#   target/aar-test-classes, which surefire adds to the tests' class path);
# - Debian's aapt makes the R classes and the resource package from src/main/res and each
#   AAR's res/, with their own R classes (android.support.v7.appcompat.R, ...);
# - Robolectric is told where the manifest and that package are (test_config.properties).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=com.qualatra.nimapsdk
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        case "$name" in
            androidx.test*) out=aar-test-classes ;;
            *) out=classes ;;
        esac
        [ -f "$dir/classes.jar" ] && (cd "$target/$out" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.qualatra.gwead
PROPS
