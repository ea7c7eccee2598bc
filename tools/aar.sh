#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AAR dependencies that
# dependency:copy-dependencies left in target/aar/{main,test} onto the class paths, and links the
# app's resources and assets with aapt into target/postermaker.ap_ and the R classes.
set -euo pipefail
t="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$t/aar/x"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/x/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    out="$t/test-classes"
    [ -f "$t/aar/main/$name.aar" ] && out="$t/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$t/classes" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 1 takes ids in values files only as <item type="id">.
        find "$dir/res" -path '*values*' -name '*.xml' -exec \
            sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.selrevia.postermaker$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/postermaker.ap_"
