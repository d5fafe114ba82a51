#!/usr/bin/env bash
# Unpacks the project's .aar dependencies, merges their classes into the class output
# directories and compiles all Android resources (app + libraries) with Debian's aapt (v1).
#
# Inputs (environment variables, set by exec-maven-plugin in pom.xml):
#   AAR_LIST          file written by dependency:build-classpath (includeScope=compile,
#                     includeTypes=aar): one line of ':'-separated .aar paths, dependency order
#   TEST_AAR_LIST     same with includeScope=test; aars only in this list (e.g. androidx.test
#                     monitor pulled in by Robolectric) go to TEST_AAR_CLASSES only
#   AAR_DIR           where each aar is unpacked (one sub-directory per aar)
#   R_DIR             output directory for the generated R.java files (a compile source root)
#   APK               compiled resources (resources.arsc + binary xml + manifest + assets) for Robolectric
#   CLASSES_DIR       ${project.build.outputDirectory}
#   TEST_AAR_CLASSES  directory added to surefire's additionalClasspathElements
#   JAR               jar executable of the running JDK
#   MANIFEST APP_RES FRAMEWORK_RES APP_PACKAGE
#   R_SKIP            ':'-separated library packages for which no R class is generated
set -euo pipefail

mkdir -p "$AAR_DIR" "$CLASSES_DIR" "$TEST_AAR_CLASSES"
abs() { (cd "$1" && pwd); }
AAR_DIR=$(abs "$AAR_DIR") CLASSES_DIR=$(abs "$CLASSES_DIR") TEST_AAR_CLASSES=$(abs "$TEST_AAR_CLASSES")
rm -rf "$R_DIR"; mkdir -p "$R_DIR"

read_list() { local a=(); IFS=':' read -r -a a < "$1" || true; printf '%s\n' "${a[@]}" | sed '/^$/d'; }

# unpack one aar to $AAR_DIR/<file name> (once) and print that directory
unpack() {
  local aar=$1 dir
  dir=$AAR_DIR/$(basename "$aar" .aar)
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

# classes.jar and libs/*.jar of an unpacked aar -> class directory
extract_classes() {
  local dir=$1 dest=$2 j
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$dest" && "$JAR" xf "$j")
  done
  rm -f "$dest/META-INF/MANIFEST.MF"; rmdir "$dest/META-INF" 2>/dev/null || true
}

mapfile -t aars < <(read_list "$AAR_LIST")
mapfile -t test_aars < <(read_list "$TEST_AAR_LIST")

res_args=()
extra_packages=()
for aar in "${aars[@]}"; do
  dir=$(unpack "$aar")
  extract_classes "$dir" "$CLASSES_DIR"
  # resources: only aars that really contain resource files
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    case ":$R_SKIP:" in
      *":$pkg:"*) echo "[android-resources] $(basename "$dir") ($pkg): R class not generated";;
      *) extra_packages+=("$pkg");;
    esac
  fi
done

for aar in "${test_aars[@]}"; do
  case " ${aars[*]} " in *" $aar "*) continue;; esac
  dir=$(unpack "$aar")
  echo "[android-resources] test-only aar $(basename "$dir") -> $TEST_AAR_CLASSES"
  extract_classes "$dir" "$TEST_AAR_CLASSES"
done

extra=$(IFS=':'; echo "com.solvino.materialdialogs:${extra_packages[*]}")
echo "[android-resources] aapt: R for $APP_PACKAGE and $extra"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" -A "$(dirname "$APP_RES")/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" \
  -F "$APK" \
  --custom-package "$APP_PACKAGE" \
  --extra-packages "$extra"
