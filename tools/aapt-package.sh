#!/usr/bin/env bash
# Compiles Android resources with Debian's aapt (v1) and AIDL interfaces with Debian's aidl for the Maven build.
# 1. installs aapt, aidl + android-framework-res if missing (apt-get, as root or via sudo)
# 2. extracts classes.jar (+ libs/*.jar) of every unpacked AAR under target/aar into the class dirs
# 3. runs aapt over app res + every AAR's res, generating R for the app and each library package
# usage: aapt-package.sh <basedir> <builddir> <extra-app-packages (colon-separated, may be empty)> [framework-ext dir|none]
set -euo pipefail
BASEDIR=$1; BUILD=$2; APP_EXTRA=${3:-}; EXT=${4:-$BASEDIR/tools/framework-ext}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null 2>&1 || ! command -v aidl >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  SUDO=; [ "$(id -u)" -ne 0 ] && SUDO=sudo
  echo "[aapt-package] installing aapt aidl android-framework-res" >&2
  mkdir -p "$2"
  if ! { $SUDO apt-get update -qq && DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt aidl android-framework-res; } >"$2/apt.log" 2>&1; then
    cat "$2/apt.log" >&2; exit 1
  fi
fi

AAR_MAIN=$BUILD/aar/main      # compile/runtime-scope AARs, unpacked
AAR_TEST=$BUILD/aar/test      # test-only AARs, unpacked

# --- unpack each copied .aar (maven-dependency-plugin copy-dependencies) into its own dir ---
# copy-dependencies never deletes: two versions of one AAR mean the dependency set changed
dups=$(ls "$BUILD"/aar-files/*/ 2>/dev/null | grep '\.aar$' | sed -E 's/-[0-9][^-]*(-[A-Za-z]+[0-9]*)?\.aar$//' | sort | uniq -d || true)
if [ -n "$dups" ]; then echo "[aapt-package] several versions of: $dups -- run mvn clean" >&2; exit 1; fi
for scope in main test; do
  for f in "$BUILD/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d="$BUILD/aar/$scope/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
      # aapt2-era AARs write <id name="x"/>; aapt v1 only knows <item type="id" name="x"/>
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      fi
    fi
  done
done
GEN=$BUILD/generated-sources/r
mkdir -p "$GEN" "$BUILD/classes" "$BUILD/test-classes"

# --- mini-jetifier: AARs still built against the old support library (e.g. ARouter 1.5.2)
#     get the android.support classes named in tools/jetify.rules rewritten by jarjar ---
RULES=$BASEDIR/tools/jetify.rules
if [ -f "$RULES" ]; then
  PATTERNS=$BUILD/jetify.patterns
  awk '$1=="rule"{p=$2; sub(/\.\*\*$/,".",p); gsub(/\./,"/",p); print p}' "$RULES" > "$PATTERNS"
  for d in "$AAR_MAIN"/*/; do
    j="$d/classes.jar"; [ -f "$j" ] && [ ! -f "$d/.jetified" ] || continue
    tmp=$(mktemp -d -p "$BUILD")
    if (cd "$tmp" && jar xf "$j" && grep -rlqaF -f "$PATTERNS" .); then
      java -cp "$BUILD/tools/jarjar/*" org.pantsbuild.jarjar.Main process "$RULES" "$j" "$j.jetified"
      mv "$j.jetified" "$j"
    fi
    rm -rf "$tmp"; touch "$d/.jetified"
  done
fi

# --- classes.jar -> class directories (javac/kotlinc/surefire all see target/classes) ---
extract_classes() { # $1=aar root dir, $2=dest
  local d
  for d in "$1"/*/; do
    [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$d/classes.jar")
    if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done; fi
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
STAMP=$BUILD/aar/.extracted
if [ ! -f "$STAMP" ] || [ -n "$(find "$BUILD/aar" -mindepth 2 -maxdepth 2 -type d -newer "$STAMP" -print -quit)" ]; then
  [ -d "$AAR_MAIN" ] && extract_classes "$AAR_MAIN" "$BUILD/classes"
  [ -d "$AAR_TEST" ] && extract_classes "$AAR_TEST" "$BUILD/test-classes"
  touch "$STAMP"
  # safety net: android.support classes referenced but absent (annotations don't matter at runtime)
  { grep -rhoa 'android/support/[A-Za-z0-9_/$]*' "$BUILD/classes" || true; } | sort -u | while read -r c; do
    case $c in android/support/annotation/*) continue;; esac
    [ -f "$BUILD/classes/$c.class" ] || echo "[aapt-package] WARN missing $c (add a rule to tools/jetify.rules)" >&2
  done
fi

# --- AIDL (src/main/aidl) -> target/generated-sources/aidl ---
AIDL_DIR=$BASEDIR/src/main/aidl
if [ -d "$AIDL_DIR" ]; then
  rm -rf "$BUILD/generated-sources/aidl"; mkdir -p "$BUILD/generated-sources/aidl"
  find "$AIDL_DIR" -name '*.aidl' | while read -r f; do
    grep -qE '^[[:space:]]*parcelable ' "$f" || aidl -I"$AIDL_DIR" -o"$BUILD/generated-sources/aidl" "$f"
  done
fi

# --- aapt (skipped when no input is newer than its output) ---
AP=$BUILD/resources.ap_
if [ -f "$AP" ] && [ -d "$GEN" ] && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" \
     "$BASEDIR/src/main/assets" "$BASEDIR/pom.xml" "$0" "$BUILD/aar" ${EXT:+"$EXT"} -newer "$AP" -print -quit 2>/dev/null)" ]; then
  exit 0
fi
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for d in "$AAR_MAIN"/*/ "$AAR_TEST"/*/; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "${d%/}/res"); fi
  # a library needs its own R when its R.txt is non-empty
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
[ -n "$APP_EXTRA" ] && EXTRA="$APP_EXTRA${EXTRA:+:$EXTRA}"
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

# framework attrs newer than API 29 (e.g. android:lStar): stub package built with aapt -x
INCLUDES=(-I "$FRAMEWORK")
if [ "$EXT" != none ] && [ -d "$EXT" ]; then
  aapt package -x -f -M "$EXT/AndroidManifest.xml" -S "$EXT/res" -F "$BUILD/framework-ext.apk"
  INCLUDES+=(-I "$BUILD/framework-ext.apk")
fi

rm -rf "$GEN"; mkdir -p "$GEN"
LOG=$BUILD/aapt.log
if ! aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  "${INCLUDES[@]}" -J "$GEN" -F "$AP" \
  ${EXTRA:+--extra-packages "$EXTRA"} >"$LOG" 2>&1; then
  cat "$LOG" >&2; exit 1
fi
# the stub's attrs lie past framework-res's attr count: libandroidfw warns, harmlessly
grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' "$LOG" >&2 || true

