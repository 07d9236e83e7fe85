#!/usr/bin/env python3
# Stand-in for the helper binary libvmos_apple_wifi.so (its own code is not in the tree). It speaks
# the protocol PairingController, WifiProcessTask and MultiTask expect, so the Wi-Fi control path can
# run against apple_wifi_peer.py on loopback. Installed as <nativeLibraryDir>/libvmos_apple_wifi.so.
#
#   --inspect-pair-record FILE
#       one stdout line: {"event":"pair-record","remoteIdentifier":...,"name":...}, exit 0;
#       or {"event":"error","code":"pair-record-invalid"}, exit 1 (codes are the helper's own, which
#       PairRecordCodec.toErrorCode turns into the app's). FILE is a plist (XML or binary)
#       or JSON object holding remoteIdentifier (also RemoteIdentifier/identifier) and an optional name.
#   --pair-record FILE --host H --port P --remote-identifier R --network-handle N
#       connects to the peer, sends {"hello":R}, prints {"event":"ready"} merged with the peer's first
#       line; then each stdin line (a JSON command with "id") goes to the peer and is answered with
#       {"event":"ack","id":id}. Peer or stdin end: exit 0. Failure: {"event":"error","code":...},
#       identity-mismatch when the record is not the named peer's, connection-failed otherwise.
import json
import plistlib
import socket
import sys


def out(obj):
    sys.stdout.write(json.dumps(obj) + "\n")
    sys.stdout.flush()


def load_record(path):
    data = open(path, "rb").read()
    try:
        record = plistlib.loads(data)
    except Exception:
        record = json.loads(data.decode("utf-8"))
    for key in ("remoteIdentifier", "RemoteIdentifier", "identifier"):
        if isinstance(record.get(key), str) and record[key]:
            return record[key], record.get("name")
    raise ValueError("no remote identifier")


def main(argv):
    opts = dict(zip(argv[0::2], argv[1::2]))
    if "--inspect-pair-record" in opts:
        try:
            identifier, name = load_record(opts["--inspect-pair-record"])
        except Exception:
            out({"event": "error", "code": "pair-record-invalid"})
            return 1
        out({"event": "pair-record", "remoteIdentifier": identifier, "name": name})
        return 0
    try:
        identifier, _ = load_record(opts["--pair-record"])
        if identifier != opts["--remote-identifier"]:
            out({"event": "error", "code": "identity-mismatch"})
            return 1
        peer = socket.create_connection((opts["--host"], int(opts["--port"])), timeout=10)
        peer.settimeout(None)
        reader = peer.makefile("r", encoding="utf-8")
        peer.sendall((json.dumps({"hello": identifier}) + "\n").encode())
        first = reader.readline()
        if not first:
            raise OSError("peer closed")
        ready = json.loads(first)
        ready["event"] = "ready"
        out(ready)
        for line in sys.stdin:
            command = json.loads(line)
            peer.sendall((json.dumps(command) + "\n").encode())
            out({"event": "ack", "id": command.get("id")})
    except Exception:
        out({"event": "error", "code": "connection-failed"})
        return 1
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv[1:]))
