#!/usr/bin/env python3
"""Stand-in for the stories server, which can't be had here: answers the app's health check,
story pages, good words, icons and audio from data.json and files/ beside this file.
Titles, texts and names go out Base64-encoded, as the app decodes them.

Usage: python3 stubs/server/server.py [port]   (default 8765, on 127.0.0.1)
"""
import base64, json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 2


def enc(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii")


def load():
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
        return json.load(f)


def encoded(item, *keys):
    out = dict(item)
    for key in keys:
        out[key] = enc(out[key])
    return out


def data_version(data, cid):
    return max([s["version"] for s in data["stories"] if s["cid"] == cid] or [0])


def health_check(data, query, with_characters):
    av = int(query.get("av", ["0"])[0] or 0)
    cv = int(query.get("cv", ["0"])[0] or 0)
    fv = int(query.get("fv", ["0"])[0] or 0)
    cversion = max(c["version"] for c in data["categories"])
    fversion = max(f["version"] for f in data["filters"])
    out = {
        "status": "success",
        "cversion": cversion,
        "fversion": fversion,
        "versions": [{"id": c["id"], "version": data_version(data, c["id"])} for c in data["categories"]],
        "ytid": data["ytid"],
        "showads": data["showads"],
        "latestapp": str(av < data["appversion"]).lower(),
        "forceappupgrade": str(av < data["minappversion"]).lower(),
        "upgrademsg": enc(data["upgrademsg"]),
    }
    if cv < cversion:
        out["categorieslist"] = [encoded(c, "title") for c in data["categories"] if c["version"] > cv]
    if fv < fversion:
        out["filterslist"] = [encoded(f, "title") for f in data["filters"] if f["version"] > fv]
    if with_characters:
        out["charversion"] = data["charversion"]
        out["charecterslist"] = [encoded(c, "name1", "name2") for c in data["characters"]]
    return out


def stories_page(data, query):
    """Page `page` (from 1) of the changes to category cid since version dv, the oldest first,
    PAGE_SIZE a page. Every page of one sync slices the same list, so no change is skipped or
    repeated. A deletion is left out for a client whose version is older than the story's
    "created" version, as it never had the story. callback is "true" while more pages remain,
    so the client keeps its old version until the last page."""
    cid = int(query["cid"][0])
    dv = int(query.get("dv", ["0"])[0] or 0)
    start = (int(query.get("page", ["1"])[0]) - 1) * PAGE_SIZE
    changes = [s for s in data["stories"]
               if s["cid"] == cid and s["version"] > dv
               and not (s["status"] == 3 and s.get("created", 0) > dv)]
    changes.sort(key=lambda s: (s["version"], s["id"]))
    page = [encoded({k: v for k, v in s.items() if k != "created"}, "title", "content")
            for s in changes[start:start + PAGE_SIZE]]
    return {"status": "success", "dataversion": data_version(data, cid),
            "callback": str(len(changes) > start + PAGE_SIZE).lower(), "storieslist": page}


def good_words(data, version):
    words = [encoded(w, "content") for w in data["goodwords"] if w["gid"] > version]
    return {"status": "success", "gversion": max(w["gid"] for w in data["goodwords"]), "goodwordslist": words}


class Handler(BaseHTTPRequestHandler):

    def send(self, code, body, kind="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj).encode("utf-8"))

    def send_file(self, folder, name):
        path = os.path.join(HERE, "files", folder, os.path.basename(name))
        if not os.path.isfile(path):
            return self.send(404, b"not found", "text/plain")
        with open(path, "rb") as f:
            kind = "image/png" if name.endswith(".png") else "audio/wav"
            self.send(200, f.read(), kind)

    def route(self, method):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        parts = [p for p in url.path.split("/") if p]
        data = load()
        # The body (the ids a client holds) is read off the connection; no answer depends on it.
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if parts == ["healthcheck"]:
            return self.send_json(health_check(data, query, method == "GET"))
        if parts == ["data"] and method == "POST":
            return self.send_json(stories_page(data, query))
        if len(parts) == 2 and parts[0] == "goodwords" and parts[1].isdigit():
            return self.send_json(good_words(data, int(parts[1])))
        if len(parts) == 2 and parts[0] in ("icons", "audio"):
            return self.send_file(parts[0], parts[1])
        self.send(404, b"not found", "text/plain")

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stories stand-in server on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
