#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (package "aapt"), linked against
# Debian's framework-res (package "android-framework-res"), and put the classes of
# every unpacked AAR on the class path by extracting their classes.jar.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# In:  target/aars/main/<groupId>.<artifactId>.aar  (compile-scope AARs, copied by maven-dependency-plugin)
#      target/aars/test/<groupId>.<artifactId>.aar  (test-scope AARs, e.g. androidx.test:monitor from Robolectric)
# Out: target/generated-sources/aapt/**/R.java  (rs.dorbevia.renvenex.R + one R per AAR package with resources)
#      target/aapt/resources.ap_                (binary resources.arsc + compiled XML + manifest + assets)
#      target/classes, target/test-classes      (AAR classes.jar contents)
set -euo pipefail
base=$1
build=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$build/generated-sources/aapt
out=$build/aapt

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unpack each AAR next to itself (maven-dependency-plugin has no 'aar' unarchiver),
#    then AAR classes.jar (+ libs/*.jar) -> output directories
extract() { # $1 = aars dir, $2 = classes dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}"
    mkdir -p "${aar%.aar}"
    (cd "${aar%.aar}" && jar xf "$aar")
  done
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    (cd "$2" && jar xf "$jar")
  done
  rm -rf "$2/META-INF"
}
extract "$build/aars/main" "$build/classes"
extract "$build/aars/test" "$build/test-classes"

# 2. aapt: app res first (wins), then each AAR's res as an overlay; one R per AAR package
rm -rf "$gen" "$out"
mkdir -p "$gen" "$out"
args=(-S "$base/src/main/res")
pkgs=()
for aar in "$build"/aars/main/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  if [ -d "$aar/res" ] && [ -n "$(find "$aar/res" -type f -print -quit)" ]; then
    args+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then  # library code references <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)")
  fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${args[@]}" \
  -A "$base/src/main/assets" \
  "${extra[@]}" \
  -J "$gen" \
  -F "$out/resources.ap_"
echo "aapt: R for rs.dorbevia.renvenex ${pkgs[*]:-}"
