#!/usr/bin/env python3
# Stand-in for the Apple device that mirrors its screen to the phone (a sender). It connects to the
# receiver helper stand-in (libvmos_airplay.py) on 127.0.0.1 and writes the helper's line protocol:
# its peer info (type 2, JSON), a video start (type 5, width and height) and the H.264 access units
# of a file given as Annex-B (type 3 for SPS/PPS, type 4 for frames), then keeps the connection open
# until the receiver stops the session or stdin closes.
# Usage: airplay_sender.py <port> [<annexb.h264>] [<width> <height>]
import base64
import json
import socket
import sys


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


def main():
    port = int(sys.argv[1])
    width, height = (int(sys.argv[3]), int(sys.argv[4])) if len(sys.argv) > 4 else (1280, 720)
    conn = socket.create_connection(("127.0.0.1", port))
    peer = json.dumps({"identity": "sender-01", "name": "Test iPhone", "model": "iPhone15,2"}).encode()
    lines = ["2 0 0 0 0 " + base64.b64encode(peer).decode(), "5 0 %d %d 0" % (width, height)]
    if len(sys.argv) > 2:
        with open(sys.argv[2], "rb") as f:
            for pts, unit in enumerate(units(f.read())):
                kind = 3 if unit[4] & 0x1F in (7, 8) else 4
                lines.append("%d 0 %d %d %d %s" % (kind, width, height, pts * 16666, base64.b64encode(unit).decode()))
    conn.sendall(("\n".join(lines) + "\n").encode())
    try:
        while conn.recv(1):
            pass
    except OSError:
        pass


if __name__ == "__main__":
    main()
