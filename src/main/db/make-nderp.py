#!/usr/bin/env python3
# Builds src/main/assets/databases/nderp.zip (one entry, erp.db) from nderp.sql beside this file.
import os, sqlite3, tempfile, zipfile
here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'assets', 'databases', 'nderp.zip')
with tempfile.TemporaryDirectory() as d:
    db = os.path.join(d, 'erp.db')
    con = sqlite3.connect(db)
    con.executescript(open(os.path.join(here, 'nderp.sql'), encoding='utf-8').read())
    con.commit()
    con.close()
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
        z.write(db, 'erp.db')
