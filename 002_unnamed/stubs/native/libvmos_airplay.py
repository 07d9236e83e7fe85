#!/usr/bin/env python3
# Stand-in for the AirPlay receiver helper libvmos_airplay.so (its own code is not in the tree).
# Installed as <nativeLibraryDir>/libvmos_airplay.so; AppleReceiverManager starts it through
# MultiTask kind 0 as: <lib> <name> <identity> <key file> <hevc 0|1> <port> "".
# Process protocol (what AppleReceiver asks of it):
#   stdout, one line per packet, read by AppleReceiver.handleLine:
#     "<type> <session> <width> <height> <pts> [<base64 data>]"
#     8 / 9: the AirPlay / RAOP port (in the session field) and TXT record (length-prefixed
#     "key=value" entries); 1: ready, the receiver then advertises _airplay._tcp and _raop._tcp.
#   stdin: "STOP <session>" ends that session (answered with type 6); "KEYFRAME <session>" asks for
#     a key frame after the app dropped frames (ignored here); end of input ends the helper.
# It does no AirPlay itself: a sender (airplay_sender.py, standing in for the Apple device) connects
# to 127.0.0.1:<port> and writes lines of the same form (2 peer JSON, 5 video start with width and
# height, 3/4 frames, 6 stop, 7 PIN, 10 failure); each connection gets a session number and its
# lines are passed on with that number.
import base64
import socket
import sys
import threading

lock = threading.Lock()
senders = {}


def emit(line):
    with lock:
        sys.stdout.write(line + "\n")
        sys.stdout.flush()


def packet(kind, session, data=b""):
    tail = " " + base64.b64encode(data).decode() if data else ""
    emit("%d %d 0 0 0%s" % (kind, session, tail))


def txt(*entries):
    out = b""
    for entry in entries:
        raw = entry.encode()
        out += bytes([len(raw)]) + raw
    return out


def relay(session, conn):
    with conn, conn.makefile("r", encoding="utf-8") as reader:
        for line in reader:
            parts = line.split()
            if len(parts) >= 5:
                emit(" ".join([parts[0], str(session)] + parts[2:]))
    if senders.pop(session, None) is not None:
        packet(6, session)


def accept(server):
    session = 0
    while True:
        try:
            conn, _ = server.accept()
        except OSError:
            return
        session += 1
        senders[session] = conn
        threading.Thread(target=relay, args=(session, conn), daemon=True).start()


def main():
    identity = sys.argv[2] if len(sys.argv) > 2 else "02:00:00:00:00:00"
    port = int(sys.argv[5]) if len(sys.argv) > 5 else 0
    server = socket.socket()
    server.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    server.bind(("127.0.0.1", port))
    server.listen(8)
    bound = server.getsockname()[1]
    packet(8, bound, txt("deviceid=" + identity, "features=0x5A7FFFF7,0x1E", "model=AppleTV3,2", "srcvers=220.68"))
    packet(9, bound, txt("tp=UDP", "sm=false", "ek=1", "cn=0,1", "et=0", "ch=2", "sr=44100", "ss=16", "vs=220.68"))
    packet(1, 0)
    threading.Thread(target=accept, args=(server,), daemon=True).start()
    for line in sys.stdin:
        parts = line.split()
        if len(parts) == 2 and parts[0] == "STOP":
            session = int(parts[1])
            conn = senders.pop(session, None)
            if conn is not None:
                try:
                    conn.shutdown(socket.SHUT_RDWR)
                except OSError:
                    pass
                conn.close()
            packet(6, session)
    server.close()


if __name__ == "__main__":
    main()
