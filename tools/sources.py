#!/usr/bin/env python3
"""Links src/main/java into OUT, leaving out the files named in EXCLUDE_FILE.

Usage: sources.py EXCLUDE_FILE OUT
"""
import os, shutil, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src/main/java')
exclude_file, out = sys.argv[1:3]
excluded = set()
for line in open(exclude_file):
    path = line.split('#')[0].strip()
    if path:
        excluded.add(path)
shutil.rmtree(out, ignore_errors=True)
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel in excluded:
            continue
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        os.symlink(os.path.join(d, f), os.path.join(out, rel))
