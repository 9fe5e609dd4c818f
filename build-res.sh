#!/usr/bin/env bash
# Unpacks the aars that Maven copied, puts their classes where javac and surefire see them,
# and makes R and the resource apk (with the aars' assets) with aapt (called by maven-antrun-plugin in generate-sources).
# Arguments: aar folder, target folder, framework-res.apk, R source folder, resource apk.
set -euo pipefail
aars=$1 target=$2 framework=$3 gen=$4 apk=$5
base=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aars-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$gen"
res_args=() packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    out=$target/classes
    case $name in androidx.*) out=$target/test-classes ;; esac
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
    fi
    [ "$out" = "$target/test-classes" ] && continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && res_args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$apk"
