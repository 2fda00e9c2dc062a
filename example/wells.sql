-- Example data: three wells with cores, core shifts, TVD, an interpretation (LOC and events) each, and a composite standard.
-- Loaded by the example (README) and the tests; depths in metres, ages in Ma.
INSERT INTO WELL VALUES (1, 'Alpha-1', 'm', 1050), (2, 'Bravo-1', 'f', NULL), (3, 'Charlie-1', 'm', NULL);

INSERT INTO CORE (WELL_ID, TOP_DEPTH, BASE_DEPTH, CORENUM, RECOVERED) VALUES
  (1, 1210, 1228, '1', TRUE), (1, 1228, 1240, '2', TRUE), (1, 1300, 1305, '3', FALSE), (1, 1450, 1468, '4', TRUE),
  (2, 1100, 1118, '1', TRUE), (2, 1500, 1512, '2', TRUE);
INSERT INTO CORE_SHIFT VALUES (1, 1200, 1.5), (1, 1300, 2.0), (1, 1450, -0.5);
INSERT INTO TVD VALUES (1, 0, 0), (1, 1000, 1000), (1, 2000, 1950);

INSERT INTO WELL_INTERP VALUES (11, 1, 'Alpha-1 biostrat'), (21, 2, 'Bravo-1 biostrat'), (31, 3, 'Charlie-1 biostrat');
INSERT INTO LOC_NODE (INTERP_ID, DEPTH, AGE) VALUES
  (11, 1000, 5.0), (11, 1200, 8.0), (11, 1400, 12.0), (11, 1500, 12.0), (11, 1800, 20.0),
  (21, 900, 4.0), (21, 1300, 10.0), (21, 1700, 18.0),
  (31, 1000, 6.0), (31, 1500, 14.0);

INSERT INTO EVENT VALUES (1, 'Globorotalia menardii', 'G.men', 1), (2, 'Discoaster brouweri', 'D.bro', 2),
  (3, 'Sphenolithus abies', 'S.abi', 2), (4, 'Orbulina universa', 'O.uni', 1), (5, 'Florschuetzia levipoli', 'F.lev', 3);
INSERT INTO WELL_EVENT VALUES
  (11, 1, 'T', 1150, 1, 'Common in cuttings'), (11, 2, 'T', 1250, 2, NULL), (11, 1, 'B', 1250, 1, NULL),
  (11, 4, 'T', 1250, 1, NULL), (11, 3, 'T', 1400, 1, NULL),
  (11, 3, 'B', 1400, 1, NULL), (11, 4, 'B', 1520, 3, 'Single specimen'), (11, 5, 'T', 1700, 1, NULL),
  (21, 1, 'T', 1050, 1, NULL), (21, 2, 'T', 1180, 1, NULL), (21, 4, 'B', 1600, 2, NULL),
  (31, 1, 'T', 1120, 1, NULL), (31, 4, 'B', 1450, 1, NULL);

INSERT INTO CMP_STD VALUES (1, 'North Sea composite standard');
INSERT INTO CMP_STD_EVENT VALUES (1, 1, 'T', 30, 1, NULL), (1, 2, 'T', 45, 1, NULL), (1, 3, 'T', 60, 1, NULL),
  (1, 3, 'B', 62, 1, NULL), (1, 4, 'B', 90, 2, NULL), (1, 5, 'T', 120, 1, NULL);
INSERT INTO CMP_STD_AGE VALUES (1, 0, 0), (1, 100, 15), (1, 200, 25);
