#!/bin/bash
# Builds the native stand-ins into the app's assets folder fallback_lib/, one library for each
# name in StartThread.NATIVE_LIBS, taken from that file in its order:
# morphology, sound, dictionary engine, SVG renderer, handwriting recogniser.
# Usage: build.sh <output dir> <StartThread.java> <java home>
set -e
out="$1"; java_home="$3"
here="$(cd "$(dirname "$0")" && pwd)"
sources=(morphology.c sound.c engine.c svg.c penreader.c)
names=($(sed -n '/NATIVE_LIBS = {/,/};/p' "$2" | grep -o '"lib[^"]*\.so"' | tr -d '"'))
mkdir -p "$out"
for i in "${!sources[@]}"; do
    gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$out/${names[$i]}" "$here/${sources[$i]}" -lm
done
