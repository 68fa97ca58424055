-- ipc.db, the asset that IpcDatabaseHelper opens: build/android.sh turns this file into
-- assets/databases/ipc.db with sqlite3. Chapter headings are the Code's own; section rows are plain
-- placeholders made here, ids 1 to 558 in chapter order, none bookmarked.
PRAGMA user_version = 1;

CREATE TABLE chapters (chapterid INTEGER PRIMARY KEY, chaptername TEXT, chaptertitle TEXT,
  chapterdesc TEXT, extra TEXT);
CREATE TABLE sections (sectionid INTEGER PRIMARY KEY, sectionname TEXT, sectiontitle TEXT,
  sectiondesc TEXT, schaptername TEXT, bookmark TEXT);
CREATE TABLE settings (settingid INTEGER PRIMARY KEY, fsize TEXT, lread TEXT);
INSERT INTO settings VALUES (1, 'medium', '1');

-- firstsection: the id of each chapter's first section; it runs up to the next chapter's.
CREATE TEMP TABLE firsts (chapterid INTEGER PRIMARY KEY, firstsection INTEGER);
INSERT INTO chapters (chapterid, chaptername, chaptertitle, extra) VALUES
  (1, 'Chapter I', 'Introduction', 'title extent operation'),
  (2, 'Chapter II', 'General Explanations', 'definitions meaning words'),
  (3, 'Chapter III', 'Of Punishments', 'imprisonment fine sentence'),
  (4, 'Chapter IV', 'General Exceptions', 'self defence private defence'),
  (5, 'Chapter V', 'Of Abetment', 'instigation aiding'),
  (6, 'Chapter VA', 'Criminal Conspiracy', 'conspiracy agreement'),
  (7, 'Chapter VI', 'Of Offences against the State', 'war sedition'),
  (8, 'Chapter VII', 'Of Offences relating to the Army, Navy and Air Force', 'mutiny desertion'),
  (9, 'Chapter VIII', 'Of Offences against the Public Tranquillity', 'riot unlawful assembly'),
  (10, 'Chapter IX', 'Of Offences by or relating to Public Servants', 'bribery official'),
  (11, 'Chapter IXA', 'Of Offences relating to Elections', 'election bribery undue influence'),
  (12, 'Chapter X', 'Of Contempts of the Lawful Authority of Public Servants', 'summons order'),
  (13, 'Chapter XI', 'Of False Evidence and Offences against Public Justice', 'perjury evidence'),
  (14, 'Chapter XII', 'Of Offences relating to Coin and Government Stamps', 'counterfeit coin stamp'),
  (15, 'Chapter XIII', 'Of Offences relating to Weights and Measures', 'false weight measure'),
  (16, 'Chapter XIV', 'Of Offences affecting the Public Health, Safety, Convenience, Decency and Morals', 'nuisance adulteration'),
  (17, 'Chapter XV', 'Of Offences relating to Religion', 'worship religious feelings'),
  (18, 'Chapter XVI', 'Of Offences affecting the Human Body', 'murder hurt kidnapping'),
  (19, 'Chapter XVII', 'Of Offences against Property', 'theft robbery cheating'),
  (20, 'Chapter XVIII', 'Of Offences relating to Documents and to Property Marks', 'forgery document'),
  (21, 'Chapter XIX', 'Of the Criminal Breach of Contracts of Service', 'contract service'),
  (22, 'Chapter XX', 'Of Offences relating to Marriage', 'bigamy marriage'),
  (23, 'Chapter XXA', 'Of Cruelty by Husband or Relatives of Husband', 'cruelty dowry'),
  (24, 'Chapter XXI', 'Of Defamation', 'defamation reputation'),
  (25, 'Chapter XXII', 'Of Criminal Intimidation, Insult and Annoyance', 'threat insult'),
  (26, 'Chapter XXIII', 'Of Attempts to Commit Offences', 'attempt');
INSERT INTO firsts VALUES (1, 1), (2, 6), (3, 54), (4, 79), (5, 110), (6, 125), (7, 127),
  (8, 139), (9, 150), (10, 173), (11, 187), (12, 196), (13, 216), (14, 259), (15, 295), (16, 299),
  (17, 327), (18, 332), (19, 418), (20, 504), (21, 536), (22, 539), (23, 545), (24, 546), (25, 550),
  (26, 558);

WITH RECURSIVE ids(id) AS (SELECT 1 UNION ALL SELECT id + 1 FROM ids WHERE id < 558)
INSERT INTO sections
SELECT id, 'Section ' || id, 'Heading of section ' || id,
  'The text of section ' || id || ', under ' || c.chaptername || ': ' || c.chaptertitle || '.',
  c.chaptername, ''
FROM ids JOIN chapters c ON c.chapterid =
  (SELECT max(chapterid) FROM firsts WHERE firstsection <= id);

UPDATE chapters SET chapterdesc = (SELECT 'Sections ' || min(sectionid) || ' to ' || max(sectionid)
  FROM sections WHERE schaptername = chapters.chaptername);
