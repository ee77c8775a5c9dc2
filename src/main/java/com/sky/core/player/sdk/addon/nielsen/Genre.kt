/*
 * Maps genre labels to short genre codes that are sent as metadata. findByGenre turns a label into
 * a constant, and progen in the metadata builder reads that constant's code.
 */
package com.sky.core.player.sdk.addon.nielsen

/**
 * code is the value progen sends. Some codes do not follow the name's initials: SituationComedy is
 * CS and WesternDrama is EW.
 */
enum class Genre(val code: String) {
    Adventure("A"),
    AudienceParticipation("AP"),
    AwardCeremoniesAndPageants("AC"),
    ChildrensProgramming("CP"),
    ComedyVariety("CV"),
    ConcertMusic("CM"),
    ConversationColloquies("CC"),
    DaytimeDrama("DD"),
    Devotional("D"),
    DocumentaryGeneral("DO"),
    DocumentaryNews("DN"),
    EveningAnimation("EA"),
    FeatureFilm("FF"),
    GeneralDrama("GD"),
    GeneralVariety("GV"),
    InstructionsAdvice("IA"),
    MusicalDrama("MD"),
    News("N"),
    OfficialPolice("OP"),
    PaidPolitical("P"),
    ParticipationVariety("PV"),
    PopularMusic("PM"),
    PrivateDetective("PD"),
    QuizGiveAway("QG"),
    QuizPanel("QP"),
    ScienceFiction("SF"),
    SituationComedy("CS"),
    SportsAnthology("SA"),
    SportsCommentary("SC"),
    SportsEvent("SE"),
    SportsNews("SN"),
    SuspenseMystery("SM"),
    WesternDrama("EW");

    companion object {
        /**
         * Matching is exact and case-sensitive, punctuation included. "Children's Programming"
         * needs the typographic apostrophe U+2019, so a plain ASCII apostrophe gives null. Labels
         * such as "Quiz -Give Away" must keep their odd spacing. An unknown label returns null
         * instead of throwing, and progen then tries its next source.
         */
        fun findByGenre(genre: String): Genre? = when (genre) {
            "Adventure" -> Genre.Adventure
            "Audience Participation" -> Genre.AudienceParticipation
            "Award Ceremonies & Pageants" -> Genre.AwardCeremoniesAndPageants
            "Children\u2019s Programming" -> Genre.ChildrensProgramming
            "Comedy Variety" -> Genre.ComedyVariety
            "Concert Music" -> Genre.ConcertMusic
            "Conversation, Colloquies" -> Genre.ConversationColloquies
            "Daytime Drama" -> Genre.DaytimeDrama
            "Devotional" -> Genre.Devotional
            "Documentary, General" -> Genre.DocumentaryGeneral
            "Documentary, News" -> Genre.DocumentaryNews
            "Evening Animation" -> Genre.EveningAnimation
            "Feature Film" -> Genre.FeatureFilm
            "General Drama" -> Genre.GeneralDrama
            "General Variety" -> Genre.GeneralVariety
            "Instructions, Advice" -> Genre.InstructionsAdvice
            "Musical Drama" -> Genre.MusicalDrama
            "News" -> Genre.News
            "Official Police" -> Genre.OfficialPolice
            "Paid Political" -> Genre.PaidPolitical
            "Participation Variety" -> Genre.ParticipationVariety
            "Popular Music" -> Genre.PopularMusic
            "Private Detective" -> Genre.PrivateDetective
            "Quiz -Give Away" -> Genre.QuizGiveAway
            "Quiz -Panel" -> Genre.QuizPanel
            "Science Fiction" -> Genre.ScienceFiction
            "Situation Comedy" -> Genre.SituationComedy
            "Sports Anthology" -> Genre.SportsAnthology
            "Sports Commentary" -> Genre.SportsCommentary
            "Sports Event" -> Genre.SportsEvent
            "Sports News" -> Genre.SportsNews
            "Suspense/Mystery" -> Genre.SuspenseMystery
            "Western Drama" -> Genre.WesternDrama
            else -> null
        }
    }
}
