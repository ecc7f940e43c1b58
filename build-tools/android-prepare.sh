#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:build-classpath has written the
# AAR dependencies (transitive ones included, Maven's classpath order) to
#   target/aars/main.path   (compile + runtime scope)
#   target/aars/test.path   (test scope only)
# Steps:
#   1. copy src/main/java minus build-tools/excluded-sources.txt, and stubs/java, to
#      target/generated-sources/app-src, the <sourceDirectory> kotlinc and javac compile;
#   2. unzip each AAR to target/aars/{main,test}/<groupId>.<artifactId>/ (dropping
#      res/*-vNN dirs with NN > 29, which cannot link against the API-29 framework),
#      and its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes);
#   3. aapt2 compile every AAR's res/ and src/main/res; aapt2 link them against
#      framework-res.apk into target/android/resources.ap_; R.java for the app package,
#      the extra app packages and every library package, compiled into target/classes;
#   4. write target/test-classes/com/android/tools/test_config.properties, which makes
#      Robolectric load that resource apk (binary resources).
# Usage: android-prepare.sh <basedir> <app-package> [<extra R packages, colon-separated>]
# Needs: bash, unzip, javac, aapt2 + framework-res.apk (apt-get install aapt android-framework-res)
set -euo pipefail

BASE=$(cd "${1:?basedir}" && pwd)
APP_PKG=${2:?app package}
EXTRA_APP_PKGS=${3:-}
AAPT2=${AAPT2:-aapt2}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
FRAMEWORK_API=${FRAMEWORK_API:-29}

T=$BASE/target
SRC=$BASE/src/main/java
RES=$BASE/src/main/res
MANIFEST=$BASE/src/main/AndroidManifest.xml
ASSETS=$BASE/src/main/assets
EXCLUDES=$BASE/build-tools/excluded-sources.txt
OUT=$T/android
CLASSES=$T/classes
TEST_CLASSES=$T/test-classes
FILTERED=$T/generated-sources/app-src

command -v "$AAPT2" >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$OUT/flat" "$T/aars/main" "$T/aars/test"

# A changed AAR list would leave stale library classes behind: start those dirs afresh.
cat "$T/aars/main.path" "$T/aars/test.path" > "$OUT/aars.now"
if ! cmp -s "$OUT/aars.now" "$OUT/aars.last"; then
  rm -rf "$CLASSES" "$TEST_CLASSES" "$OUT/flat"
  mv "$OUT/aars.now" "$OUT/aars.last"
fi
mkdir -p "$CLASSES" "$TEST_CLASSES/com/android/tools" "$OUT/flat"

# ---- 1. filtered copy of the sources -------------------------------------
rm -rf "$FILTERED" && mkdir -p "$FILTERED"
( cd "$SRC" && find . -type f | sed 's|^\./||' | LC_ALL=C sort ) > "$OUT/all-sources.txt"
{ [ -f "$EXCLUDES" ] && sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e 's|^\./||' -e 's|/*$||' "$EXCLUDES" | grep -v '^$' || true; } > "$OUT/excluded.txt"
# keep a file unless it, or a directory above it, is listed
awk 'FILENAME == ARGV[1] { ex[$0]=1; next }
     { p=$0; keep=1
       while (1) { if (p in ex) { keep=0; break }
                   if (index(p, "/") == 0) break
                   sub(/\/[^\/]*$/, "", p) }
       if (keep) print }' "$OUT/excluded.txt" "$OUT/all-sources.txt" > "$OUT/kept-sources.txt"
( cd "$SRC" && tr '\n' '\0' < "$OUT/kept-sources.txt" | xargs -0 -r cp -p --parents -t "$FILTERED" )
# the same for the tests: src/test/java minus build-tools/excluded-tests.txt (tests of code still out)
TEST_SRC=$BASE/src/test/java
TEST_FILTERED=$T/generated-test-sources/app-test
rm -rf "$TEST_FILTERED" && mkdir -p "$TEST_FILTERED"
if [ -d "$TEST_SRC" ]; then
  ( cd "$TEST_SRC" && find . -type f | sed 's|^\./||' | LC_ALL=C sort ) > "$OUT/all-tests.txt"
  { [ -f "$BASE/build-tools/excluded-tests.txt" ] && sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/build-tools/excluded-tests.txt" || true; } > "$OUT/excluded-tests.txt"
  grep -vxF -f "$OUT/excluded-tests.txt" "$OUT/all-tests.txt" > "$OUT/kept-tests.txt" || true
  ( cd "$TEST_SRC" && tr '\n' '\0' < "$OUT/kept-tests.txt" | xargs -0 -r cp -p --parents -t "$TEST_FILTERED" )
fi
# the stand-ins for outside code (stubs/java) are compiled with the program
if [ -d "$BASE/stubs/java" ]; then cp -rp "$BASE/stubs/java/." "$FILTERED/"; fi
echo "sources: $(wc -l < "$OUT/kept-sources.txt") kept, $(( $(wc -l < "$OUT/all-sources.txt") - $(wc -l < "$OUT/kept-sources.txt") )) excluded"

# ---- 2. AARs ------------------------------------------------------------
# extract <scope>: unzips the AARs listed in target/aars/<scope>.path, prints their dirs
extract() {
  local scope=$1 aar rel gid d v q
  { tr ':' '\n' < "$T/aars/$scope.path" | grep '\.aar$' || true; } | while read -r aar; do
    rel=${aar#*/repository/}                        # group/path/artifact/version/file
    gid=$(dirname "$(dirname "$(dirname "$rel")")"); gid=${gid//\//.}
    d=$T/aars/$scope/$gid.$(basename "$(dirname "$(dirname "$rel")")")
    if [ "$(cat "$d/.from" 2>/dev/null)" != "$aar" ]; then
      rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for q in "$d"/res/*-v[0-9]*; do
        [ -d "$q" ] || continue
        v=${q##*-v}
        if [[ $v =~ ^[0-9]+$ ]] && (( v > FRAMEWORK_API )); then
          echo "dropped ${q#$T/aars/}" >&2; rm -rf "$q"
        fi
      done
      rm -f "$OUT/flat/$(basename "$d").zip"
      echo "$aar" > "$d/.from"
    fi
    echo "$d"
  done
}
extract main > "$OUT/aar-dirs-main.txt"
extract test > "$OUT/aar-dirs-test.txt"
unpack_classes() { # <dest>, AAR dirs on stdin
  local d j
  while read -r d; do
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$1"; fi
    done
  done
}
unpack_classes "$CLASSES" < "$OUT/aar-dirs-main.txt"
unpack_classes "$TEST_CLASSES" < "$OUT/aar-dirs-test.txt"
rm -rf "$CLASSES/module-info.class" "$CLASSES/META-INF/versions" "$TEST_CLASSES/module-info.class"

# ---- 3. resources --------------------------------------------------------
# aapt2 overlays: a later one wins. Maven lists direct dependencies before their own
# dependencies, so the reversed list puts the libraries a module builds on first.
overlays=()
lib_pkgs=()
while read -r d; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an AAR with an empty R.txt has no resources and references no R class
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then lib_pkgs+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    flat=$OUT/flat/$name.zip
    [ -f "$flat" ] || "$AAPT2" compile --no-crunch --dir "$d/res" -o "$flat"
    overlays+=(-R "$flat")
  fi
done < <(tac "$OUT/aar-dirs-main.txt")
if [ -d "$RES" ]; then
  rm -f "$OUT/flat/app.zip"
  "$AAPT2" compile --no-crunch --dir "$RES" -o "$OUT/flat/app.zip"
  overlays+=(-R "$OUT/flat/app.zip")   # the app's own resources win
fi

extra=$(printf '%s\n' ${EXTRA_APP_PKGS//:/ } "${lib_pkgs[@]}" | grep -vx "$APP_PKG" | LC_ALL=C sort -u | paste -sd: -)
# resource ids that the code writes as numbers keep their values
stable_args=()
if [ -f "$BASE/build-tools/stable-ids.txt" ]; then stable_args=(--stable-ids "$BASE/build-tools/stable-ids.txt"); fi
asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi
rm -rf "$OUT/r-src" && mkdir -p "$OUT/r-src"
"$AAPT2" link -I "$FRAMEWORK_RES" --manifest "$MANIFEST" -o "$OUT/resources.ap_" \
  --auto-add-overlay "${overlays[@]}" "${asset_args[@]}" "${stable_args[@]}" \
  --java "$OUT/r-src" ${extra:+--extra-packages "$extra"} \
  --output-text-symbols "$OUT/R.txt" --no-version-vectors
# The R classes go into target/classes (like AGP's R.jar), so kotlinc and javac
# take them from the classpath instead of parsing the large R.java files.
find "$OUT/r-src" -name R.java > "$OUT/r-sources.txt"
javac -nowarn -g:none -encoding UTF-8 --release 8 -d "$CLASSES" @"$OUT/r-sources.txt"
echo "resources: $((${#overlays[@]} / 2)) res sets linked; R classes for $APP_PKG:$extra"

# ---- 4. Robolectric test config -----------------------------------------
{
  echo "android_resource_apk=$OUT/resources.ap_"
  echo "android_merged_manifest=$MANIFEST"
  echo "android_merged_assets=$ASSETS"
  echo "android_custom_package=$APP_PKG"
} > "$TEST_CLASSES/com/android/tools/test_config.properties"
