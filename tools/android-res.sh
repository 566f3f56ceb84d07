#!/usr/bin/env bash
# Android side of the build, without the SDK: the sources that compile, the AARs' classes,
# the resources linked by Debian's aapt, each library's R, and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
EXCLUDE=${2:-exclude.txt}
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=jp.gr.java_conf.dbit.radioplayer

# 1. The first-commit sources less the exclude list (exclude.txt), linked into one tree.
python3 tools/sources.py "$EXCLUDE" $T/generated-sources/app

# 2. Each AAR: classes (and its libs/*.jar) into target/classes, res kept for linking.
mkdir -p $T/classes $T/aar
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d $T/classes; done
  fi
done
rm -f $T/classes/META-INF/MANIFEST.MF

# 3. Library res made readable for aapt v1 (API 29).
python3 tools/prep.py $T/aar $T/aar-res "$FW"

# 4. The small "android" overlay with framework attrs newer than API 29.
aapt package -f -x -M tools/fwx/AndroidManifest.xml -S tools/fwx/res -F $T/fwx.apk 2>&1 | grep -v 'entry count\|entryCount' || true

# 5. Link: app first, then the libraries in priority order, core last.
order="material flexbox appcompat appcompat-resources work-runtime fragment activity recyclerview viewpager2 drawerlayout coordinatorlayout transition cardview constraintlayout"
args=()
seen=" "
for p in $order; do
  for d in $T/aar-res/$p-[0-9]*; do
    [ -d "$d/res" ] && args+=(-S "$d/res") && seen="$seen$(basename $d) "
  done
done
for d in $T/aar-res/*; do
  b=$(basename "$d")
  case "$seen" in *" $b "*) continue;; esac
  case "$b" in core-[0-9]*) continue;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
for d in $T/aar-res/core-[0-9]*; do [ -d "$d/res" ] && args+=(-S "$d/res"); done
mkdir -p $T/generated-sources/r $T/r-txt
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${args[@]}" -I "$FW" -I $T/fwx.apk \
  -J $T/generated-sources/r --output-text-symbols $T/r-txt -F $T/resources.ap_ 2>&1 \
  | grep -v 'entry count\|entryCount\|^Invalid ID 0x00000000\|nothing matches overlay file' || true
[ -f $T/resources.ap_ ] || { echo "aapt link failed" >&2; exit 1; }

# 6. Each library's R with only its own symbols, values from the app's R.txt.
python3 tools/genr.py $T/aar $T/r-txt/R.txt $T/generated-sources/r

# 7. Robolectric: binary resources and the manifest.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
CFG
