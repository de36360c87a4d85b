"""Writes the app's placeholder pictures into OUT/drawable at build time: one solid shape each.

Usage: python3 placeholders.py OUT
"""
import os
import struct
import sys
import zlib

# name: (size, shape, colour, background or None for transparent)
PICTURES = {
    "success": (48, "circle", (46, 160, 67), None),
    "fail": (48, "circle", (200, 40, 40), None),
    "ic_launcher_2": (48, "circle", (30, 110, 200), None),
    "ic_warning": (48, "circle", (255, 179, 0), None),
    "ic_scene_add": (48, "plus", (255, 255, 255), None),
    "ic_img_fail": (64, "cross", (198, 40, 40), (144, 144, 144)),
    "img_background": (64, "square", (214, 226, 236), (214, 226, 236)),
}


def inside(shape, x, y, size):
    c = size / 2.0
    if shape == "circle":
        return (x + 0.5 - c) ** 2 + (y + 0.5 - c) ** 2 <= c * c
    if shape == "plus":
        return abs(x + 0.5 - c) < size / 10 or abs(y + 0.5 - c) < size / 10
    if shape == "cross":
        return abs(x - y) < size / 12 or abs(x + y - size) < size / 12
    return True


def png(size, shape, colour, background):
    rows = b""
    for y in range(size):
        rows += b"\x00"
        for x in range(size):
            if inside(shape, x, y, size):
                rows += bytes(colour) + b"\xff"
            else:
                rows += bytes(background) + b"\xff" if background else b"\x00" * 4

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    header = struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b"")


if __name__ == "__main__":
    folder = os.path.join(sys.argv[1], "drawable")
    os.makedirs(folder, exist_ok=True)
    for name, (size, shape, colour, background) in PICTURES.items():
        with open(os.path.join(folder, name + ".png"), "wb") as out:
            out.write(png(size, shape, colour, background))
