#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had: not the real one. It answers the login
(/logeo), questions (/pregun) and answers (/respu) posts of gLogeo, gPregunta and hPregun_dbb,
each a form field orga holding a JSON array, from the users and questions of data.json beside it.
Start: python3 stubs/server.py [port]   (8765 by default, the port that Util.Varias points at)."""
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
RECORDS = []  # every answer row received for a known user


def user(rows):
    """The user whose name (pp) and password (qq) the first row gives, or None."""
    row = rows[0] if rows else {}
    for u in DATA["usuarios"]:
        if u["usuar"] == row.get("pp") and u["pame"] == row.get("qq"):
            return u


def logeo(rows):
    u = user(rows)
    return [{k: v for k, v in u.items() if k not in ("usuar", "pame")}] if u else []


def pregun(rows):
    return DATA["preguntas"] if user(rows) else []


def respu(rows):
    """Keeps the rows of a known user's guida (qq) and confirms them with the time now."""
    houz = time.strftime("%Y-%m-%d %H:%M:%S")
    guidas = {u["milz"] for u in DATA["usuarios"]}
    if rows and all(r.get("qq") in guidas for r in rows):
        RECORDS.extend(rows)
        return [{"exsz": "501", "msgz": "@@@@", "houz": houz}]
    return [{"exsz": "404", "msgz": "Usuario desconocido", "houz": houz}]


ROUTES = {"/logeo": logeo, "/pregun": pregun, "/respu": respu}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        route = ROUTES.get(self.path)
        if route is None:
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        try:
            rows = json.loads(parse_qs(body).get("orga", ["[]"])[0])
        except ValueError:
            rows = []
        reply = json.dumps(route(rows if isinstance(rows, list) else [])).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
