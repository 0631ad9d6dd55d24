#!/usr/bin/env python3
"""Remakes EnglishSound.prc, the sample English sound base that the sound stand-in reads
(format: stubs/app/java/stubs/sound/PrcFile.java), speaking each word with espeak-ng
(apt-get install -y espeak-ng). Usage: make_sound.py [word ...]; without words, WORDS is used."""
import os, struct, subprocess, sys, tempfile, wave

RATE = 8000
WORDS = """apple be big book bread cat child city come day dog drink eat eye family friend give go good hand
happy have house know light listen love man morning night read receive run school see silent sugar
sun take tea tie tree water woman write year""".split()


def speak(word):
    with tempfile.NamedTemporaryFile(suffix=".wav") as tmp:
        subprocess.run(["espeak-ng", "-v", "en", "-s", "150", "-w", tmp.name, word], check=True)
        with wave.open(tmp.name) as w:
            rate, raw = w.getframerate(), w.readframes(w.getnframes())
    samples = struct.unpack("<%dh" % (len(raw) // 2), raw)
    # Trim the silence around the word, then resample linearly to RATE.
    loud = [i for i, s in enumerate(samples) if abs(s) > 300]
    samples = samples[loud[0]:loud[-1] + 1] if loud else samples
    n = int(len(samples) * RATE / rate)
    out = []
    for i in range(n):
        x = i * rate / RATE
        j = int(x)
        a, b = samples[j], samples[min(j + 1, len(samples) - 1)]
        out.append(int(a + (b - a) * (x - j)))
    return struct.pack("<%dh" % n, *out)


def main():
    words = sys.argv[1:] or WORDS
    sounds = [speak(w) for w in words]
    lines = ["PRC sound stand-in 1", "lang\tengl", "freq\t%d" % RATE, "name\tEnglish pronunciation (sample)",
             "info\tWords spoken by espeak-ng", "words\t%d" % len(words)]
    first = 0
    for word, pcm in zip(words, sounds):
        lines.append("%s\t%d\t%d" % (word, first, len(pcm) // 2))
        first += len(pcm) // 2
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "EnglishSound.prc"), "wb") as f:
        f.write(("\n".join(lines) + "\n").encode("utf-8"))
        for pcm in sounds:
            f.write(pcm)


if __name__ == "__main__":
    main()
