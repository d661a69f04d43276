#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Called by exec-maven-plugin.
#   res          : unpack AARs (classes + res), run aapt v1 -> R.java for app + libs, resource apk, test_config
#   kotlin-main  : compile src/main/java and stubs/android with the embeddable kotlinc + kotlin-android-extensions plugin
#   kotlin-test  : same for src/test/java
set -euo pipefail
step="$1"
BASE="$(cd "$(dirname "$0")" && pwd)"
T="$BASE/target"
APP_PKG="${APP_PKG:-com.example.myyk}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
JAVA="${MVN_JAVA_HOME:+$MVN_JAVA_HOME/bin/}java"
JAR="${MVN_JAVA_HOME:+$MVN_JAVA_HOME/bin/}jar"

unzip_to() { # $1 zip  $2 dir   (unzip if installed, else the JDK's 'jar', slower but always there)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

case "$step" in
res)
  command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  [ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
  rm -rf "$T/aar" "$T/aar-classes" "$T/aar-test-classes" "$T/generated-sources/r"
  mkdir -p "$T/aar" "$T/aar-classes" "$T/aar-test-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
  res_args=(-S "$BASE/src/main/res")
  pkgs=()
  # order: the order Maven listed them (direct deps first, then transitive) -> dependents before dependencies
  while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    d="$T/aar/$name"
    unzip_to "$aar" "$d"
    # AARs of the main class path -> aar-classes (compile + test); test-only AARs
    # (androidx.test:monitor, espresso-idling-resource from Robolectric) -> aar-test-classes
    if grep -qF "$aar" "$T/cp-main.txt"; then cls="$T/aar-classes"; else cls="$T/aar-test-classes"; fi
    [ -f "$d/classes.jar" ] && unzip_to "$d/classes.jar" "$cls"
    if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$cls"; done; fi
    [ "$cls" = "$T/aar-classes" ] || continue
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done < <(tr ':' '\n' < "$T/cp-test.txt" | grep '\.aar$' || true)
  extra="$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$T/resources.ap_"
  assets="$BASE/src/main/assets"; [ -d "$assets" ] || { assets="$T/empty-assets"; mkdir -p "$assets"; }
  # Robolectric (binary resources mode, its default) reads this from the test class path
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$assets
android_custom_package=$APP_PKG
PROPS
  ;;
kotlin-main|kotlin-test)
  KC=("$JAVA" -Xss8m -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler)
  PLUGIN="$(ls "$T"/kotlinc-plugin/kotlin-android-extensions-*.jar)"
  # variant=<name>;<res dir>[;<res dir>...]  -> kotlinx.android.synthetic.<name>.<layout>[.view].*
  plugin_args=(-Xplugin="$PLUGIN"
    -P "plugin:org.jetbrains.kotlin.android:package=$APP_PKG"
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$BASE/src/main/res")
  if [ "$step" = kotlin-main ]; then
    cp="$(tr ':' '\n' < "$T/cp-main.txt" | grep -v '\.aar$' | paste -sd: -):$T/aar-classes"
    out="$T/classes"
    src=("$BASE/src/main/java" "$BASE/stubs/android" "$T/generated-sources/r")
  else
    # test-parameter-injector (a runtime-only dep of Robolectric) carries Kotlin-2 module metadata that
    # kotlinc 1.7 cannot parse even with -Xskip-metadata-version-check: keep it off the *compile* class path
    cp="$T/classes:$(tr ':' '\n' < "$T/cp-test.txt" | grep -v -e '\.aar$' -e '/test-parameter-injector-' | paste -sd: -):$T/aar-classes:$T/aar-test-classes"
    out="$T/test-classes"; src=("$BASE/src/test/java")
  fi
  mkdir -p "$out"
  # classpath goes through an @argfile (it is long).
  # -Xskip-metadata-version-check: android-all-15 bundles kotlin-stdlib 1.9 .kotlin_module files.
  # -Xnullability-annotations=@android.annotation:warn: android-all carries the framework's strict
  #   @android.annotation.Nullable/NonNull (the SDK's android.jar has @RecentlyNullable instead), which
  #   would turn platform types into errors (e.g. "val t: TextView = v.findViewById(id)").
  printf '%s\n' -classpath "$cp" > "$T/kotlinc-$step.args"
  "${KC[@]}" @"$T/kotlinc-$step.args" -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
    -d "$out" "${plugin_args[@]}" "${src[@]}"
  ;;
*) echo "unknown step $step" >&2; exit 2;;
esac
