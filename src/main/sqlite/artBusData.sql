-- Builds src/main/assets/artBusData.sqlite (see README.md).
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE FAQ (
    uid INTEGER PRIMARY KEY,
    title_en TEXT, title_tc TEXT, title_sc TEXT,
    answer_en TEXT, answer_tc TEXT, answer_sc TEXT,
    position INTEGER
);
INSERT INTO FAQ VALUES (1, 'Is the art bus free?', '藝術巴士免費嗎？', '艺术巴士免费吗？',
    'Yes, every ride is free.', '是的，所有乘搭均免費。', '是的，所有乘搭均免费。', 1);
INSERT INTO FAQ VALUES (2, 'When does the art bus run?', '藝術巴士何時行駛？', '艺术巴士何时行驶？',
    'On Saturdays and Sundays from September to November.', '九月至十一月逢星期六及日。', '九月至十一月逢星期六及日。', 2);
INSERT INTO FAQ VALUES (3, 'Can I bring a pet?', '可以攜帶寵物嗎？', '可以携带宠物吗？',
    'Only guide dogs are allowed on board.', '只准導盲犬上車。', '只准导盲犬上车。', 3);
