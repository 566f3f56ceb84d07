#!/usr/bin/env python3
"""Copies each AAR's res/ into OUT/<aar>/res, rewritten so that Debian's aapt v1 (framework API 29) links it.

Usage: prep.py AAR_DIR OUT_DIR FRAMEWORK_APK
"""
import os, re, shutil, subprocess, sys

aar_dir, out_dir, framework = sys.argv[1:4]

def framework_attrs():
    """android: attribute names known to the framework-res.apk that aapt links against."""
    dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/([A-Za-z0-9_]+)', dump)) | {'lStar'}

MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
ID_TAG = re.compile(r'<id name="([^"]+)"\s*/>')
FRACTION = re.compile(r'<dimen name="([^"]+)">([^<]*%)</dimen>')
STYLEABLE = re.compile(r'(<declare-styleable[^>]*[^/]>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\b([^>]*?)(/>|>.*?</attr>)', re.S)

def fix_styleable(m):
    seen, body = set(), []
    for a in ATTR.finditer(m.group(2)):
        name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
        if name in seen:
            continue
        seen.add(name)
        text = a.group(0)
        if name.startswith('android:'):
            text = re.sub(r'\s+format="[^"]*"', '', text)
        body.append(text)
    return m.group(1) + '\n'.join(body) + m.group(3)

def main():
    known = framework_attrs()
    unknown_attr = re.compile(r'\s+android:([A-Za-z0-9_]+)="[^"]*"')
    unknown_item = re.compile(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>.*?</item>', re.S)
    macros = {}
    shutil.rmtree(out_dir, ignore_errors=True)
    jobs = []
    for name in sorted(os.listdir(aar_dir)):
        res = os.path.join(aar_dir, name, 'res')
        if not os.path.isdir(res):
            continue
        for folder in sorted(os.listdir(res)):
            v = re.search(r'-v(\d+)(-|$)', folder)
            if v and int(v.group(1)) > 29:
                continue
            src = os.path.join(res, folder)
            dst = os.path.join(out_dir, name, 'res', folder)
            os.makedirs(dst, exist_ok=True)
            for f in os.listdir(src):
                if f.endswith('.xml'):
                    text = open(os.path.join(src, f), encoding='utf-8').read()
                    for mname, mval in MACRO.findall(text):
                        macros[mname] = mval.strip()
                    jobs.append((folder, os.path.join(dst, f), text))
                else:
                    shutil.copy(os.path.join(src, f), os.path.join(dst, f))
    for folder, path, text in jobs:
        text = MACRO.sub('', text)
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if folder.startswith('values'):
            text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
            text = FRACTION.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = STYLEABLE.sub(fix_styleable, text)
            text = unknown_item.sub(lambda m: m.group(0) if m.group(1) in known else '', text)
        else:
            text = text.replace('"@id/', '"@+id/')
            text = unknown_attr.sub(lambda m: m.group(0) if m.group(1) in known else '', text)
        open(path, 'w', encoding='utf-8').write(text)

main()
