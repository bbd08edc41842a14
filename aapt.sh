#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy has put
# the AndroidX AARs/jars into target/android-libs and target/android-test-libs.
#  1. unpack each AAR; its classes.jar (and plain jars) go into target/classes (test libs: target/test-classes)
#  2. make the AAR res/ digestible for aapt v1 (lossless rewrites)
#  3. aapt package: R.java for the app and every library package, plus target/resources.ap_
#  4. write com/android/tools/test_config.properties for Robolectric (binary resources)
# usage: aapt.sh <basedir> <target dir> <framework apk or jar for -I> <max res version> <app package> [extra app packages a:b]
set -euo pipefail
BASE=$1 T=$2 FW=$3 MAXRES=$4 PKG=$5 EXTRA=${6:-}
A=$T/aar; GEN=$T/generated-sources/r
trap 'rm -rf "$T/android-libs" "$T/android-test-libs"' EXIT   # dependency:copy refills them each build: no stale versions
# start from scratch: target/classes only holds what this build unpacks/compiles (no stale versions)
rm -rf "$A" "$GEN" "$T/classes" "$T/test-classes"; mkdir -p "$A" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

unpack_classes() { unzip -qo "$1" -d "$2"; }
for f in "$T"/android-test-libs/*.aar; do
  unzip -qo "$f" classes.jar -d "$A/test"; unpack_classes "$A/test/classes.jar" "$T/test-classes"; rm "$A/test/classes.jar"
done

RES=(); PKGS=()
for f in "$T"/android-libs/*; do
  case $f in
    *.jar) unpack_classes "$f" "$T/classes" ;;
    *.aar)
      d=$A/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
      [ -f "$d/classes.jar" ] && unpack_classes "$d/classes.jar" "$T/classes"
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unpack_classes "$j" "$T/classes"; done
      if [ -d "$d/res" ]; then
        # aapt2-only syntax -> aapt v1 syntax (same meaning)
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
        RES+=(-S "$d/res")
      fi
      # library code reads its own R class: generate one for every AAR that has resources
      [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      ;;
  esac
done

# aapt v1 rejects forward references (@id/x before @+id/x): declare every @+id up front
mkdir -p "$A/_ids/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$A"/*/res 2>/dev/null | sort -u \
    | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$A/_ids/values/ids.xml"

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --max-res-version "$MAXRES" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")${EXTRA:+:$EXTRA}" \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" -S "$A/_ids" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_"

# jars' module descriptors would turn target/classes into a module
rm -rf "$T"/classes/module-info.class "$T"/classes/META-INF/versions "$T"/test-classes/module-info.class \
       "$T"/test-classes/META-INF/versions

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
