package com.raltaza.ikollocalizedstring;

public final class R {
    private R() {

    }

    public static final class string {
        public static final int ABOUT_INFO                  = 2131820544;
        public static final int ANNOUNCEMENTS               = 2131820550;
        public static final int ANSWER                      = 2131820551;
        public static final int ANSWER_SENT                 = 2131820553;
        public static final int ASK_RATE                    = 2131820557;
        public static final int AUTOBIOGRAPHY               = 2131820560;
        public static final int BACK                        = 2131820561;
        public static final int BIDDINGS                    = 2131820562;
        public static final int CANCEL                      = 2131820565;
        public static final int CANCEL_MAGAZINE_DOWNLOAD    = 2131820566;
        public static final int CAUTION                     = 2131820567;
        public static final int CHECK_INTERNET              = 2131820572;
        public static final int CITIZEN_ID                  = 2131820573;
        public static final int CITY_GUIDE                  = 2131820574;
        public static final int CODE_SCAN_SUCCESSFUL        = 2131820580;
        public static final int CODE_SCAN_UNSUCCESSFUL      = 2131820581;
        public static final int COMPLAINT_REQUESTS          = 2131820584;
        public static final int CONTACT_FORM                = 2131820588;
        public static final int DATE_ONE_DAY                = 2131820591;
        public static final int DATE_SAME                   = 2131820592;
        public static final int DATE_TWO_HOURS              = 2131820593;
        public static final int DELETE                      = 2131820595;
        public static final int DELETE_MAGAZINE             = 2131820596;
        public static final int DIRECTIONS                  = 2131820597;
        public static final int DIRECTION_NO_INTERNET       = 2131820598;
        public static final int DOWNLOAD                    = 2131820601;
        public static final int EMAIL                       = 2131820604;
        public static final int ERROR                       = 2131820615;
        public static final int EVENT                       = 2131820618;
        public static final int EVENTS                      = 2131820619;
        public static final int EVENT_NOW                   = 2131820620;
        public static final int EVENT_STARTED               = 2131820621;
        public static final int EVENT_TOMORROW              = 2131820622;
        public static final int EVENT_TWO_HOURS             = 2131820623;
        public static final int FAIRS                       = 2131820625;
        public static final int FILL_ALL_INFO               = 2131820627;
        public static final int FIRMS                       = 2131820630;
        public static final int FOLLOW                      = 2131820632;
        public static final int GALLERY                     = 2131820640;
        public static final int GO_TO_PROFILE               = 2131820642;
        public static final int ID_INVALID                  = 2131820644;
        public static final int ID_WARNING                  = 2131820645;
        public static final int LATER                       = 2131820660;
        public static final int LOCATION_ADD                = 2131820661;
        public static final int LOCATION_PERMISSION         = 2131820663;
        public static final int LOCATION_SERVICE            = 2131820664;
        public static final int MAGAZINE                    = 2131820668;
        public static final int MAIL_ENTER                  = 2131820669;
        public static final int MAIL_VALID                  = 2131820670;
        public static final int MAP                         = 2131820671;
        public static final int MESSAGE                     = 2131820675;
        public static final int MESSAGE_ENTER               = 2131820676;
        public static final int NAME_AND_SURNAME            = 2131820679;
        public static final int NAME_SURNAME                = 2131820680;
        public static final int NEWS                        = 2131820682;
        public static final int NO                          = 2131820687;
        public static final int NOTIFICATION                = 2131820688;
        public static final int NO_EVENTS                   = 2131820691;
        public static final int NO_LOCAL_DATA               = 2131820692;
        public static final int NO_NEWS                     = 2131820693;
        public static final int NO_POLL                     = 2131820694;
        public static final int NO_PROCESS                  = 2131820695;
        public static final int OKAY                        = 2131820697;
        public static final int PHONE                       = 2131820709;
        public static final int PHONE_INVALID               = 2131820710;
        public static final int PHOTO_ADD                   = 2131820713;
        public static final int PHOTO_DELETE                = 2131820714;
        public static final int PHOTO_SELECT                = 2131820716;
        public static final int PHOTO_TAKE                  = 2131820717;
        public static final int PLEASE_SCAN_CODE            = 2131820719;
        public static final int PLEASE_SELECT               = 2131820720;
        public static final int POLL                        = 2131820722;
        public static final int POLL_FAIL                   = 2131820723;
        public static final int POLL_THANK                  = 2131820724;
        public static final int PRESIDENT                   = 2131820725;
        public static final int PRESIDENT_FOLLOW            = 2131820726;
        public static final int PRESIDENT_MESSAGE           = 2131820727;
        public static final int PRESIDENT_PROFILE           = 2131820728;
        public static final int PRESIDENT_WRITE             = 2131820729;
        public static final int PROCESS_FAIL                = 2131820732;
        public static final int PROCESS_NO_INTERNET         = 2131820733;
        public static final int PROCESS_SUCCESS             = 2131820734;
        public static final int PROJECTS                    = 2131820735;
        public static final int PUBLICATIONS                = 2131820736;
        public static final int PUBLISHINGS                 = 2131820737;
        public static final int QUIT                        = 2131820739;
        public static final int QUIT_MAGAZINE               = 2131820740;
        public static final int RATE                        = 2131820741;
        public static final int READ                        = 2131820742;
        public static final int READING                     = 2131820743;
        public static final int REMINDER_SELECT             = 2131820751;
        public static final int REMINDER_SUCCESS            = 2131820752;
        public static final int RETRY                       = 2131820772;
        public static final int SATELLITE                   = 2131820773;
        public static final int SEND                        = 2131820779;
        public static final int SERVER_FAULT                = 2131820782;
        public static final int SERVICES                    = 2131820783;
        public static final int SHARE                       = 2131820784;
        public static final int SHARE_FAIL                  = 2131820785;
        public static final int SHARE_SUCCESS               = 2131820786;
        public static final int SHOW                        = 2131820787;
        public static final int SMS_FAIL                    = 2131820794;
        public static final int SORRY                       = 2131820796;
        public static final int SUBJECT                     = 2131820798;
        public static final int SUBJECT_ENTER               = 2131820799;
        public static final int TERMINATE                   = 2131820804;
        public static final int TEXT_CHARACTER              = 2131820805;
        public static final int THANKS                      = 2131820806;
        public static final int TWITTER_SHARE               = 2131820810;
        public static final int UNITS                       = 2131820811;
        public static final int VIA_APP                     = 2131820813;
        public static final int WAIT_MAGAZINE_DOWNLOAD      = 2131820817;
        public static final int YOUTUBE                     = 2131820822;

        private string() {

        }
    }
}
