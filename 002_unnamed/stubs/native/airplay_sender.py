#!/usr/bin/env python3
# Stand-in for the Apple device that mirrors its screen to the phone (a sender). It connects to the
# receiver helper stand-in (libvmos_airplay.py) on 127.0.0.1 and writes the helper's line protocol:
# its peer info (type 2, JSON), a video start (type 5, width and height) and the H.264 access units
# (type 3; type 4 would be HEVC) of a file given as Annex-B, or without a file a made-up stream (an
# SPS of the given size, a PPS and a few slices, not a real picture), over and over
# until the receiver stops the session.
# Usage: airplay_sender.py <port> [<annexb.h264> or ""] [<width> <height>]
import base64
import json
import socket
import sys
import time


def units(data):
    starts = []
    i = 0
    while i + 3 <= len(data):
        if data[i:i + 3] == b"\x00\x00\x01":
            starts.append(i + 3)
            i += 3
        else:
            i += 1
    for n, start in enumerate(starts):
        end = starts[n + 1] - 3 if n + 1 < len(starts) else len(data)
        yield b"\x00\x00\x00\x01" + data[start:end].rstrip(b"\x00")


def bits_to_bytes(fields):
    bits = ""
    for value, width in fields:
        if width is None:  # ue(v)
            code = bin(value + 1)[2:]
            bits += "0" * (len(code) - 1) + code
        else:
            bits += format(value, "0%db" % width)
    bits += "1"
    bits += "0" * (-len(bits) % 8)
    return bytes(int(bits[i:i + 8], 2) for i in range(0, len(bits), 8))


def made_up_stream(width, height):
    # Baseline SPS: profile 66, level 31, POC type 2, one reference frame, frame cropping to the size.
    mbs_w, mbs_h = (width + 15) // 16, (height + 15) // 16
    crop_r, crop_b = (mbs_w * 16 - width) // 2, (mbs_h * 16 - height) // 2
    cropping = [(1, 1), (0, None), (crop_r, None), (0, None), (crop_b, None)] if crop_r or crop_b else [(0, 1)]
    sps = bits_to_bytes([(66, 8), (0xC0, 8), (31, 8), (0, None), (0, None), (2, None), (1, None), (0, 1),
                         (mbs_w - 1, None), (mbs_h - 1, None), (1, 1), (1, 1)] + cropping + [(0, 1)])
    pps = bits_to_bytes([(0, None), (0, None), (0, 1), (0, 1), (0, None), (0, None), (0, None), (0, 1), (0, 2),
                         (0, None), (0, None), (0, None), (0, 1), (0, 1), (0, 1)])
    start = b"\x00\x00\x00\x01"
    yield start + b"\x67" + sps + start + b"\x68" + pps + start + b"\x65\x88\x84\x21\xa0"
    for _ in range(3):
        yield start + b"\x41\x9a\x02\x10"


def main():
    port = int(sys.argv[1])
    width, height = (int(sys.argv[3]), int(sys.argv[4])) if len(sys.argv) > 4 else (1280, 720)
    conn = socket.create_connection(("127.0.0.1", port))
    peer = json.dumps({"identity": "sender-01", "name": "Test iPhone", "model": "iPhone15,2"}).encode()
    lines = ["2 0 0 0 0 " + base64.b64encode(peer).decode(), "5 0 %d %d 0" % (width, height)]
    if len(sys.argv) > 2 and sys.argv[2]:
        with open(sys.argv[2], "rb") as f:
            frames = list(units(f.read()))
    else:
        frames = list(made_up_stream(width, height))
    conn.sendall(("\n".join(lines) + "\n").encode())
    # Like a mirroring device, it keeps sending (the units again and again, ~20 a second) until the
    # receiver ends the session.
    pts = 0
    try:
        while frames:
            for unit in frames:
                conn.sendall(("3 0 %d %d %d %s\n" % (width, height, pts * 16666, base64.b64encode(unit).decode())).encode())
                pts += 1
                time.sleep(0.05)
    except OSError:
        pass


if __name__ == "__main__":
    main()
