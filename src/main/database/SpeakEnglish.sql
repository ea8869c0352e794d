-- The bundled database SpeakEnglish.db: the build (android-build.sh) makes the asset from this
-- file with sqlite3. SQLiteDBQueries.openDataBase copies it to the app's database path.
PRAGMA user_version = 1;

CREATE TABLE category_data (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE daily_learning (id INTEGER PRIMARY KEY, cat_name TEXT, english_word TEXT, hindi_word TEXT, rules TEXT);
CREATE TABLE vocabulary_category (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE vocabulary_data (id INTEGER PRIMARY KEY, name TEXT, english_word TEXT, hindi_word TEXT);
CREATE TABLE general_talk (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE general_talk_data (id INTEGER PRIMARY KEY, name TEXT, word1 TEXT, word2 TEXT);

INSERT INTO daily_learning (cat_name, english_word, hindi_word, rules) VALUES
('रोजाना छोटे शब्द ', 'Water', 'पानी', ''),
('रोजाना छोटे शब्द ', 'Food', 'खाना', ''),
('रोजाना छोटे शब्द ', 'House', 'घर', ''),
('रोजाना छोटे वाक्य', 'Come here.', 'यहाँ आओ।', ''),
('रोजाना छोटे वाक्य', 'Sit down.', 'बैठ जाओ।', ''),
('रोजाना छोटे वाक्य', 'What is your name?', 'तुम्हारा नाम क्या है?', ''),
('मुहावरे और कहावते', 'Every dog has his day.', 'सबके दिन फिरते हैं।', ''),
('मुहावरे और कहावते', 'Empty vessels make much noise.', 'थोथा चना बाजे घना।', ''),
('मुहावरे और कहावते', 'As you sow, so shall you reap.', 'जैसी करनी वैसी भरनी।', ''),
('I am का प्रयोग', 'I am a student.', 'मैं एक छात्र हूँ।', ''),
('I am का प्रयोग', 'I am happy.', 'मैं खुश हूँ।', ''),
('I am का प्रयोग', 'I am going to school.', 'मैं स्कूल जा रहा हूँ।', ''),
('शिष्टाचार के नियम', '', '', 'Say "Please" when you ask for something. (कुछ माँगते समय "Please" कहें।)'),
('शिष्टाचार के नियम', '', '', 'Say "Thank you" when someone helps you. (कोई मदद करे तो "Thank you" कहें।)'),
('शिष्टाचार के नियम', '', '', 'Say "Sorry" when you make a mistake. (गलती होने पर "Sorry" कहें।)'),
('रोजाना वाक्य भाग - 1', 'Good morning.', 'सुप्रभात।', ''),
('रोजाना वाक्य भाग - 1', 'How are you?', 'आप कैसे हैं?', ''),
('रोजाना वाक्य भाग - 2', 'Please wait.', 'कृपया प्रतीक्षा करें।', ''),
('रोजाना वाक्य भाग - 2', 'I do not know.', 'मुझे नहीं पता।', ''),
('रोजाना वाक्य भाग - 3', 'Open the door.', 'दरवाजा खोलो।', ''),
('रोजाना वाक्य भाग - 3', 'Close the window.', 'खिड़की बंद करो।', ''),
('रोजाना वाक्य भाग - 4', 'Where do you live?', 'आप कहाँ रहते हैं?', ''),
('रोजाना वाक्य भाग - 4', 'I live in Delhi.', 'मैं दिल्ली में रहता हूँ।', ''),
('रोजाना वाक्य भाग - 5', 'See you tomorrow.', 'कल मिलते हैं।', ''),
('रोजाना वाक्य भाग - 5', 'Good night.', 'शुभ रात्रि।', '');

INSERT INTO vocabulary_category (name) VALUES ('Fruits'), ('Colours');

INSERT INTO vocabulary_data (name, english_word, hindi_word) VALUES
('Fruits', 'Apple', 'सेब'),
('Fruits', 'Mango', 'आम'),
('Fruits', 'Banana', 'केला'),
('Colours', 'Red', 'लाल'),
('Colours', 'Green', 'हरा'),
('Colours', 'Blue', 'नीला');

INSERT INTO general_talk (name) VALUES ('Greetings'), ('At the Market');

INSERT INTO general_talk_data (name, word1, word2) VALUES
('Greetings', 'Hello, how are you?', 'नमस्ते, आप कैसे हैं?'),
('Greetings', 'I am fine, thank you.', 'मैं ठीक हूँ, धन्यवाद।'),
('At the Market', 'How much is this?', 'यह कितने का है?'),
('At the Market', 'Please give me one kilo.', 'कृपया मुझे एक किलो दीजिए।');
