#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) before aapt.sh.
# Copies src/main/java into target/java-src, leaving out the files named in
#  - old-version.txt: classes of the older support-library version (out of the build for good; README says why)
#  - pending.txt:     files that do not compile yet (a file comes off once it compiles)
# Both lists: one path per line, relative to src/main/java; '#' starts a comment.
# A build may keep some pending files all the same (work in progress): third argument, a:b:c.
# A build may also leave out more files (fourth argument, a:b:c).
# usage: sources.sh <basedir> <target dir> [pending files to keep] [more files to leave out]
set -euo pipefail
BASE=$1 OUT=$2/java-src KEEP=":${3:-}:" DROP="${4:-}"
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
for list in "$BASE/old-version.txt" "$BASE/pending.txt"; do
  [ -f "$list" ] || continue
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | while IFS= read -r f; do
    if [ -n "$f" ] && [[ "$KEEP" != *":$f:"* ]]; then rm -f "$OUT/$f"; fi
  done
done
for f in ${DROP//:/ }; do rm -f "$OUT/$f"; done
