#!/usr/bin/env python3
# Stand-in for the Apple peer (an iPhone/iPad reached over Wi-Fi): a loopback TCP server for
# libvmos_apple_wifi.py. It answers a {"hello":id} line with {"width":W,"height":H,"keyboard":true}
# (its keyboard input is on) and prints every
# control command it receives (touch, key, text, system) on stdout, one JSON line each.
# Usage: apple_wifi_peer.py PORT [WIDTH HEIGHT]   (PORT 0 picks one; the chosen port is printed first)
import json
import socket
import sys


def main(argv):
    width, height = (int(argv[1]), int(argv[2])) if len(argv) > 2 else (1170, 2532)
    server = socket.socket()
    server.bind(("127.0.0.1", int(argv[0]) if argv else 0))
    server.listen(1)
    print(json.dumps({"port": server.getsockname()[1]}), flush=True)
    while True:
        conn, _ = server.accept()
        with conn, conn.makefile("r", encoding="utf-8") as reader:
            hello = reader.readline()
            if not hello or "hello" not in json.loads(hello):
                continue
            conn.sendall((json.dumps({"width": width, "height": height, "keyboard": True}) + "\n").encode())
            for line in reader:
                print(line.strip(), flush=True)


if __name__ == "__main__":
    main(sys.argv[1:])
