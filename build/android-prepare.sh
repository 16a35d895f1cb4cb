#!/usr/bin/env bash
# Build step that Maven can't do for an Android app: unpacks the AAR dependencies that
# maven-dependency-plugin copied (classes onto the class path, res for aapt) and runs aapt,
# which makes the R classes and the resource package (.ap_) that Robolectric loads.
set -euo pipefail
target=${1:-target}
aars=$target/aars
mkdir -p "$target/classes" "$aars/test-classes" "$target/generated-sources/r"

unpack() { # aar-file dir
  [ "$2/.done" -nt "$1" ] && return 0
  rm -rf "$2"; mkdir -p "$2"
  unzip -qo "$1" -d "$2"
  touch "$2/.done"
}
classes_into() { # unpacked-dir classes-dir
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$2"
  done
}

res_args=()
packages=()
for aar in "$aars"/main/*.aar; do
  dir=$aars/unpacked/$(basename "$aar" .aar)
  unpack "$aar" "$dir"
  classes_into "$dir" "$target/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=$aars/unpacked-test/$(basename "$aar" .aar)
  unpack "$aar" "$dir"
  classes_into "$dir" "$aars/test-classes"
done
packages+=(cn.velmeria.lmkit)
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/dormetor.ap_"
