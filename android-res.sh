#!/usr/bin/env bash
# Android resource step of the Maven build (no Gradle, no Android SDK), run in generate-sources
# after maven-dependency-plugin has listed the resolved AARs in <build-dir>/aars-{main,test}.txt:
#   android-res.sh <basedir> <build-dir> <app-package>
# 1. unzips each AAR; its classes (classes.jar, libs/*.jar) go into <build-dir>/classes, or
#    <build-dir>/test-classes for AARs only tests need, so kotlinc, javac and surefire see them;
# 2. copies each AAR's res, rewriting the aapt2-only syntax that Debian's aapt (v1) rejects;
# 3. runs aapt against Debian's framework-res.apk: R for the app and every library package,
#    and <build-dir>/resources.ap_;
# 4. writes Robolectric's test_config.properties.
set -euo pipefail

BASE=$1; OUT=$2; APP_PKG=$3
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAR_DIR=$OUT/aar
R_DIR=$OUT/generated-sources/r
command -v aapt >/dev/null || { echo "android-res: aapt missing (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$AAR_DIR" "$R_DIR" "$OUT/resources.ap_"
mkdir -p "$AAR_DIR" "$R_DIR" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# build-classpath writes one line of ':'-separated paths
aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

unpack() {  # <aar> <dir> <classes-dest>
  unzip -q -o "$1" -d "$2"
  local j
  for j in "$2/classes.jar" "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
  done
}

declare -A MAIN=()
RES_ARGS=(); PKGS=(); n=0
while IFS= read -r aar; do
  n=$((n + 1)); MAIN[$aar]=1
  d=$AAR_DIR/$(printf '%03d' $n)-$(basename "$aar" .aar)
  unpack "$aar" "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # <id name="x"/> -> <item type="id" name="x"/>; no format on android: attrs in styleables;
    # forward "@id/x" -> "@+id/x"
    find "$d/res" -path "$d/res/values*" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path "$d/res/values*" -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done < <(aars "$OUT/aars-main.txt")

while IFS= read -r aar; do
  [ -n "${MAIN[$aar]:-}" ] && continue
  n=$((n + 1))
  unpack "$aar" "$AAR_DIR/$(printf '%03d' $n)-test-$(basename "$aar" .aar)" "$OUT/test-classes"
done < <(aars "$OUT/aars-test.txt")

# The app's res comes first: the left-most -S wins, the others are overlays.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -J "$R_DIR" -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: $n AARs, R for $APP_PKG and ${#PKGS[@]} library packages"
