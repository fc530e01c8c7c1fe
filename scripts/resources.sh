#!/bin/bash
# Unpacks the AAR libraries, puts their classes on the class path and links all
# resources with Debian's aapt into target/app-resources.ap_ and R.java.
# Usage: resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -e
T="$1"; FW="$2"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"

unpack() { # $1 = folder of AAR files, $2 = classes folder
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n="$(basename "$f" .aar)"; d="$T/aar/$n"
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
      if [ -d "$d/res" ]; then
        rm -rf "$d"/res/*-v3[0-9]* 
        find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
        find "$d/res" -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      fi
    fi
  done
}
unpack "$T/aar-files" "$T/classes"
unpack "$T/aar-files-test" "$T/test-classes"

S=(-S "$ROOT/src/main/res"); A=()
[ -d "$ROOT/src/main/assets" ] && A+=(-A "$ROOT/src/main/assets")
PKGS=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -d "$d/assets" ] && A+=(-A "$d/assets")
  p="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  [ -n "$p" ] && PKGS+=("$p")
done
G="$T/generated-sources/aapt"; rm -rf "$G"; mkdir -p "$G"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FW" \
  "${S[@]}" "${A[@]}" -J "$G" -F "$T/app-resources.ap_"
R="$G/com/example/calculate/R.java"
sed -i -e 's/public static final class/public static class/' -e 's/public final class R/public class R/' "$R"
kinds="$(grep -o 'public static class [a-z_]*' "$R" | awk '{print $4}')"
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = com.example.calculate ] && continue
  dir="$G/${p//.//}"; mkdir -p "$dir"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends com.example.calculate.R.$k {}"; done
    echo "}"; } > "$dir/R.java"
done
