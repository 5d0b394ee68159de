#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and makes R with Debian's aapt.
# Argument: the framework-res.apk to link against. Run from the project root (Maven does).
set -euo pipefail
FRAMEWORK=$1
T=target
X=$T/aar/x
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
extra=()
for aar in $T/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    d=$X/$name
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # The main AARs go into the main classes; those only the tests use, into the test classes.
    out=$T/classes
    [ -f "$T/aar/main/$name.aar" ] || out=$T/test-classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    [ "$out" = $T/classes ] || continue
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name="x"/> in values files.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
# Robolectric reads the merged manifest, the resource apk and the R package from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorlenor
PROPS
