#!/usr/bin/env python3
"""Links src/main/java into OUT and stubs/ into OUT-stubs, leaving out the files named in EXCLUDE_FILE
(paths relative to src/main/java, or starting with stubs/).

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

def link(src, out, prefix):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if prefix + rel in excluded:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(out, rel))

link(src, out, '')
link(os.path.join(root, 'stubs'), out + '-stubs', 'stubs/')
