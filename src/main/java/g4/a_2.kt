package g4

typealias a_2 = androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
