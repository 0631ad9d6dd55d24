# Sample English-Turkish base for the dictionary engine stand-in (stubs/app/java/stubs/engine).
# Its format is the stand-in's own: UTF-8, one record a line, fields split by tabs, # starts a comment.
# H property text        a header string of the base (2 name, 3 short name, 12 description)
# V major minor          the base's version
# S bold italic underline colour background size language
#                        a style, numbered from 0: flags 0/1, colours RRGGBB (- = none),
#                        size 0 normal, 1 small, 2 large, language as its 4-letter code
# P file / A file        a picture / a WAV sound (16-bit mono) beside this file, numbered from 0
# L type from to headStyle bodyStyle name label
#                        starts a list: type 1 dictionary (sorted by the engine), 2 catalogue,
#                        3 additional info; the headword is written in headStyle, the article
#                        starts in bodyStyle
# E headword attributes article                 an entry of the list
# C depth title [attributes article]            a catalogue item; without an article, a level
#                        that holds the items of the next depth below it
# Attributes: - none, F full version only (demo mode gives the locked page), Pn picture n (the entry's
#   media), An sound n.
# Article markup: text, and tags in braces:
#   {n} style n for what follows     {ph text} phonetic text (style 2)
#   {a word} or {a list:word} ... {/a}   link to an entry      {goto name} ... {/goto} link to a label
#   {# name} ... {/#} label          {hide title} ... {/hide} hidden block under a control titled so
#   {table} {tr} {th} or {td} ... {/td} {/tr} {/table}         table; th is a header cell
#   {img n|width|height} picture n   {pop n} ... {/pop} text that opens picture n   {snd} the entry's sound
#   {test n} ... {/test} exercise n  {in type|group|answers|value} ... {/in} input (0 text, 1 check box,
#   2 radio button; answers split by commas)    {tok group|order|text} token of an ordering task
H	2	English-Turkish Dictionary (sample base)
H	3	English-Turkish
H	12	Sample base of the engine stand-in: English-Turkish and Turkish-English entries, a phrasebook and notes.
V	1	0
S	1	0	0	1A237E	-	2	engl
S	0	0	0	000000	-	0	turk
S	0	0	0	5D4037	-	0	engl
S	0	1	0	2E7D32	-	1	engl
S	0	0	1	1565C0	-	0	engl
S	0	1	0	424242	-	0	engl
S	1	0	0	1A237E	-	2	turk
S	0	0	0	000000	-	0	engl
S	0	1	0	424242	-	0	turk
S	1	0	0	000000	E0E0E0	0	engl
S	0	0	0	6A1B9A	-	0	engl
P	EnglishTurkish_apple.png
P	EnglishTurkish_house.svg
A	EnglishTurkish_go.wav
A	EnglishTurkish_apple.wav
A	EnglishTurkish_water.wav
A	EnglishTurkish_house.wav
A	EnglishTurkish_su.wav
L	1	engl	turk	0	1	English-Turkish	En-Tr
E	apple	P0A1	{ph ˈæp(ə)l} {3}n. {1}elma. {img 0|48|48} {5}an apple a day {1}— günde bir elma
E	book	-	{ph bʊk} {3}n. {1}kitap. {5}read a book {1}— kitap okumak
E	bread	-	{ph brɛd} {3}n. {1}ekmek.
E	cat	-	{ph kæt} {3}n. {1}kedi.
E	child	-	{ph tʃaɪld} {3}n. {1}çocuk. {3}plural {5}children
E	city	-	{ph ˈsɪti} {3}n. {1}şehir, kent.
E	come	-	{ph kʌm} {3}v. {1}gelmek. {3}past {5}came{3}, past participle {5}come {7}See also {4}{a go}go{/a}{7}.
E	day	-	{ph deɪ} {3}n. {1}gün.
E	dog	-	{ph dɒɡ} {3}n. {1}köpek.
E	drink	-	{ph drɪŋk} {3}v. {1}içmek; {3}n. {1}içecek. {5}drink water {1}— su içmek
E	eat	-	{ph iːt} {3}v. {1}yemek. {3}past {5}ate{3}, past participle {5}eaten
E	eye	-	{ph aɪ} {3}n. {1}göz.
E	family	-	{ph ˈfæm(ə)li} {3}n. {1}aile.
E	friend	-	{ph frɛnd} {3}n. {1}arkadaş, dost.
E	give	-	{ph ɡɪv} {3}v. {1}vermek. {3}past {5}gave{3}, past participle {5}given
E	go	A0	{ph ɡəʊ} {3}v. {1}gitmek; {5}(of a machine) {1}çalışmak. {snd} {7}Forms: {4}{goto forms}below{/goto}{7}. Turkish-English: {4}{a 1:gitmek}gitmek{/a}{7}. {hide Phrasal verbs}{5}go on {1}devam etmek; {5}go out {1}dışarı çıkmak{/hide}{9}{# forms}Forms{/#}{table}{tr}{th}{9}infinitive{/td}{th}{9}past{/td}{th}{9}past participle{/td}{/tr}{tr}{td}{5}go{/td}{td}{5}went{/td}{td}{5}gone{/td}{/tr}{/table}{7}See also {4}{a come}come{/a}{7}.
E	good	-	{ph ɡʊd} {3}adj. {1}iyi. {5}good morning {1}— günaydın
E	hand	-	{ph hænd} {3}n. {1}el.
E	happy	-	{ph ˈhæpi} {3}adj. {1}mutlu.
E	house	P1A3	{ph haʊs} {3}n. {1}ev. {4}{pop 1}picture{/pop}{1} {img 1|64|64} {hide Phrases}{5}at home {1}evde{/hide}
E	know	-	{ph nəʊ} {3}v. {1}bilmek. {3}past {5}knew{3}, past participle {5}known
E	light	-	{ph laɪt} {3}n. {1}ışık; {3}adj. {1}hafif.
E	listen	-	{ph ˈlɪs(ə)n} {3}v. {1}dinlemek. {5}listen to music {1}— müzik dinlemek
E	love	F	{ph lʌv} {3}n. {1}aşk, sevgi; {3}v. {1}sevmek.
E	man	-	{ph mæn} {3}n. {1}adam, erkek. {3}plural {5}men
E	morning	-	{ph ˈmɔːnɪŋ} {3}n. {1}sabah. {5}good morning {1}— günaydın
E	night	F	{ph naɪt} {3}n. {1}gece. {5}good night {1}— iyi geceler
E	read	-	{ph riːd} {3}v. {1}okumak. {3}past {5}read{3}, past participle {5}read {5}read a book {1}— kitap okumak
E	receive	-	{ph rɪˈsiːv} {3}v. {1}almak, teslim almak.
E	school	-	{ph skuːl} {3}n. {1}okul.
E	see	-	{ph siː} {3}v. {1}görmek. {3}past {5}saw{3}, past participle {5}seen
E	silent	-	{ph ˈsaɪlənt} {3}adj. {1}sessiz.
E	sugar	-	{ph ˈʃʊɡə} {3}n. {1}şeker.
E	sun	-	{ph sʌn} {3}n. {1}güneş.
E	tea	-	{ph tiː} {3}n. {1}çay. {5}a cup of tea {1}— bir fincan çay
E	tie	-	{ph taɪ} {3}n. {1}kravat; {3}v. {1}bağlamak.
E	tree	-	{ph triː} {3}n. {1}ağaç.
E	water	A2	{ph ˈwɔːtə} {3}n. {1}su. {snd} {5}drink water {1}— su içmek {test 1}{10}Choose the Turkish for "water": {in 2|q1|1|}{1}su{/in}{10} {in 2|q1|0|}{1}ekmek{/in}{10} Write it: {in 0|q2|su|}{/in}{tok q3|1|su}{tok q3|2|içmek}{/test}
E	well	-	{ph wɛl} {3}adv. {1}iyi. {3}comparative {5}better
E	woman	-	{ph ˈwʊmən} {3}n. {1}kadın. {3}plural {5}women
E	write	-	{ph raɪt} {3}v. {1}yazmak. {3}past {5}wrote{3}, past participle {5}written
E	year	F	{ph jɪə} {3}n. {1}yıl, sene.
L	1	turk	engl	6	7	Turkish-English	Tr-En
E	ağaç	-	{3}n. {7}tree.
E	aile	-	{3}n. {7}family.
E	arkadaş	-	{3}n. {7}friend.
E	aşk	F	{3}n. {7}love.
E	bağlamak	-	{3}v. {7}to tie.
E	bilmek	-	{3}v. {7}to know.
E	çay	-	{3}n. {7}tea. {8}bir fincan çay {7}— a cup of tea
E	çocuk	-	{3}n. {7}child.
E	dinlemek	-	{3}v. {7}to listen.
E	ekmek	-	{3}n. {7}bread.
E	el	-	{3}n. {7}hand.
E	elma	P0	{3}n. {7}apple. {img 0|48|48}
E	erkek	-	{3}n. {7}man.
E	ev	-	{3}n. {7}house.
E	gece	-	{3}n. {7}night. {8}iyi geceler {7}— good night
E	gelmek	-	{3}v. {7}to come.
E	gitmek	-	{3}v. {7}to go. {7}English-Turkish: {4}{a 0:go}go{/a}
E	göz	-	{3}n. {7}eye.
E	görmek	-	{3}v. {7}to see.
E	gün	-	{3}n. {7}day.
E	güneş	-	{3}n. {7}sun.
E	hafif	-	{3}adj. {7}light.
E	ışık	-	{3}n. {7}light.
E	içmek	-	{3}v. {7}to drink. {8}su içmek {7}— to drink water
E	iyi	-	{3}adj. {7}good.
E	kadın	-	{3}n. {7}woman.
E	kedi	-	{3}n. {7}cat.
E	kitap	-	{3}n. {7}book.
E	köpek	-	{3}n. {7}dog.
E	kravat	-	{3}n. {7}tie.
E	mutlu	-	{3}adj. {7}happy.
E	okul	-	{3}n. {7}school.
E	okumak	-	{3}v. {7}to read.
E	sabah	-	{3}n. {7}morning.
E	sessiz	-	{3}adj. {7}silent.
E	su	A4	{3}n. {7}water. {snd}
E	şehir	-	{3}n. {7}city.
E	şeker	-	{3}n. {7}sugar.
E	vermek	-	{3}v. {7}to give.
E	yazmak	-	{3}v. {7}to write.
E	yemek	-	{3}v. {7}to eat; {3}n. {7}meal.
E	yıl	-	{3}n. {7}year.
L	2	engl	turk	0	1	Phrasebook	Phrasebook
C	0	Greetings
C	1	Good morning	-	Günaydın.
C	1	Good night	-	İyi geceler. {7}See {4}{a 0:night}night{/a}{7}.
C	1	Thank you	-	Teşekkür ederim.
C	0	Travel
C	1	At the hotel
C	2	I have a reservation.	F	Rezervasyonum var.
C	2	How much is the room?	-	Oda ne kadar?
C	1	Where is the station?	-	İstasyon nerede?
C	0	Numbers	-	{table}{tr}{td}{5}one{/td}{td}{1}bir{/td}{/tr}{tr}{td}{5}two{/td}{td}{1}iki{/td}{/tr}{tr}{td}{5}three{/td}{td}{1}üç{/td}{/tr}{/table}
L	3	engl	turk	9	7	Additional info	Info
E	About this base	-	A small sample: English-Turkish and Turkish-English entries and a phrasebook. Entries marked for the full version show the registration page in the demo mode. Start with {4}{a 0:go}go{/a}{7}.
E	Abbreviations	-	{table}{tr}{th}{9}abbreviation{/td}{th}{9}English{/td}{th}{9}Turkish{/td}{/tr}{tr}{td}{3}n.{/td}{td}{7}noun{/td}{td}{1}isim{/td}{/tr}{tr}{td}{3}v.{/td}{td}{7}verb{/td}{td}{1}fiil{/td}{/tr}{tr}{td}{3}adj.{/td}{td}{7}adjective{/td}{td}{1}sıfat{/td}{/tr}{/table}
