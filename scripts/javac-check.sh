#!/usr/bin/env bash
# Compiles the main tree with javac into a private temp dir (does not touch target/classes) and
# prints the errors, filtered to the given path prefixes if any. For quick checks while coding.
cd "$(dirname "$0")/.."
out=$(mktemp -d)
cp="target/classes:$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:)"
find src/main/java stubs/android target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files"
javac -nowarn -proc:none -source 8 -target 8 -encoding UTF-8 -Xmaxerrs 100000 -cp "$cp" -d "$out/cls" @"$out/files" > "$out/log" 2>&1
rc=$?
if [ $# -gt 0 ]; then
  pat=$(printf '%s\n' "$@" | sed 's/[.[\*^$]/\\&/g' | paste -sd'|')
  awk -v pat="^($pat)" '/^[^ ].*\.java:[0-9]+: error/ {show = ($0 ~ pat)} /^[0-9]+ errors?$/ {show=0} show' "$out/log"
else
  grep -v '^warning\|^Note:' "$out/log"
fi
echo "javac exit $rc; $(grep -c ': error' "$out/log") errors in all"
rm -rf "$out"
