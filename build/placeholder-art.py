#!/usr/bin/env python3
"""Writes plain placeholder art for drawables that the code names and the first commit lacks.

    python3 build/placeholder-art.py NAME [NAME ...]

Each NAME becomes src/main/res/drawable/NAME.png (left alone if a drawable of that name exists):
one solid shape, a 48x48 square, or a circle for names of icons, buttons and points, in a colour
taken from the name, so that different things, and the states of one control (_normal, _pressed,
_selected, _checked, _on, _off ...), show in different colours. Dark enough for white text on it.
"""
import hashlib, os, struct, sys, zlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "drawable")
SIZE = 48
ROUND = ("ic_", "icon", "btn", "button", "point", "dot", "circle", "marker", "head", "avatar")


def colour(name):
    digest = hashlib.md5(name.encode()).digest()
    hue = digest[0] / 255.0
    # HSV with fixed saturation and value: a clear colour that white text reads on
    s, v = 0.65, 0.72
    i = int(hue * 6) % 6
    f = hue * 6 - int(hue * 6)
    p, q, t = v * (1 - s), v * (1 - f * s), v * (1 - (1 - f) * s)
    r, g, b = [(v, t, p), (q, v, p), (p, v, t), (p, q, v), (t, p, v), (v, p, q)][i]
    return int(r * 255), int(g * 255), int(b * 255)


def png(name):
    r, g, b = colour(name)
    round_shape = any(k in name for k in ROUND)
    rows = []
    c = (SIZE - 1) / 2.0
    for y in range(SIZE):
        row = bytearray([0])
        for x in range(SIZE):
            inside = not round_shape or (x - c) ** 2 + (y - c) ** 2 <= (SIZE / 2.0) ** 2
            row += bytes((r, g, b, 255)) if inside else bytes((0, 0, 0, 0))
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", SIZE, SIZE, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


def main(names):
    os.makedirs(RES, exist_ok=True)
    existing = set()
    for folder in os.listdir(os.path.dirname(RES)):
        if folder.startswith(("drawable", "mipmap")):
            existing |= {f.split(".")[0] for f in os.listdir(os.path.join(os.path.dirname(RES), folder))}
    for name in names:
        if name not in existing:
            with open(os.path.join(RES, name + ".png"), "wb") as out:
                out.write(png(name))


if __name__ == "__main__":
    main(sys.argv[1:])
