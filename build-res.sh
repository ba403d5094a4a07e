#!/bin/bash
# Unpacks the AARs (classes onto the class paths, res for aapt) and runs aapt to make R and the resource apk.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"
res=(-S "$base/src/main/res"); [ -d "$base/stubs/android/res" ] && res+=(-S "$base/stubs/android/res")
packages=com.wman.sheep
unpack() { # aar folder, classes destination
  for aar in "$target/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$2" >/dev/null
      done
    fi
    if [ "$1" = aar-files ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
}
unpack aar-files "$target/classes"
unpack aar-files-test "$target/test-classes"
aapt package -f -m --auto-add-overlay -M "${MANIFEST:-$base/src/main/AndroidManifest.xml}" -I "$framework" \
  "${res[@]}" -J "$target/generated-sources/aapt" --extra-packages "$packages" -F "$target/resources.ap_"
