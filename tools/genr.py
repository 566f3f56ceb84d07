#!/usr/bin/env python3
"""Writes <package>.R for each AAR with a non-empty R.txt: only that library's symbols, with the values
that the app's link gave them (target/r-txt/R.txt). Symbols that the link dropped are written as 0.

Usage: genr.py AAR_DIR APP_R_TXT OUT_DIR
"""
import os, re, sys

aar_dir, app_r, out_dir = sys.argv[1:4]
values = {}
for line in open(app_r):
    parts = line.split(' ', 3)
    if len(parts) == 4:
        values[(parts[1], parts[2])] = (parts[0], parts[3].strip())

for name in sorted(os.listdir(aar_dir)):
    rtxt = os.path.join(aar_dir, name, 'R.txt')
    manifest = os.path.join(aar_dir, name, 'AndroidManifest.xml')
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.isfile(manifest):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    types = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        kind, typ, sym, val = parts[0], parts[1], parts[2], parts[3].strip()
        got = values.get((typ, sym))
        if got:
            kind, val = got
        elif kind == 'int[]':
            val = '{ }'
        else:
            val = '0'
        types.setdefault(typ, []).append((kind, sym, val))
    path = os.path.join(out_dir, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as out:
        out.write(f'package {pkg};\n\npublic final class R {{\n')
        for typ, syms in types.items():
            out.write(f'  public static final class {typ} {{\n')
            for kind, sym, val in syms:
                out.write(f'    public static final {kind} {sym} = {val};\n' if kind == 'int'
                          else f'    public static final int[] {sym} = {val};\n')
            out.write('  }\n')
        out.write('}\n')
