/*
 * End-of-game panel. create inflates it unattached, onFinishInflate caches its child views, and
 * bind sets them all from one result. Win or loss picks the title or the subtitle, the score line,
 * the star and medal display, and which of two three-part button rows shows. Every child reference
 * is null-checked, so a layout missing some of these views still binds.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beltabex.net.belka.R;
import app.util.CardResources;

public class FinishView extends LinearLayout {
    private TextView titleText;
    private TextView subtitleText;
    private TextView scoreText;
    private View star1;
    private View star2;
    private View star3;
    private View star4;
    private View star5;
    private ImageView medalImage;
    private View winButtonsA;
    private View winButtonsB;
    private View winButtonsC;
    private View loseButtonsA;
    private View loseButtonsB;
    private View loseButtonsC;

    public FinishView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public static FinishView create(final Context context, final ViewGroup container) {
        return (FinishView) LayoutInflater.from(context).inflate(R.layout.finish_view, container, false);
    }

    /**
     * Each call sets the visibility of every cached view, so bind can run again with a new result
     * without leftovers from the previous one.
     */
    public void bind(final float score, final boolean win, final boolean infoEnabled, final boolean leaguesEnabled, final boolean starsEnabled, final int starsCount) {
        if (this.titleText != null) {
            this.titleText.setVisibility(win == true ? VISIBLE : GONE);
        }
        if (this.subtitleText != null) {
            this.subtitleText.setVisibility(win == false ? VISIBLE : GONE);
        }
        if (this.scoreText != null) {
            // A score above zero gets the won or lost wording; zero or below gets the none
            // wording. All three strings receive the score as a format argument.
            if (score > 0.0f) {
                if (win) {
                    this.scoreText.setText(this.getResources().getString(R.string.finish_score_won, score));
                } else {
                    this.scoreText.setText(this.getResources().getString(R.string.finish_score_lost, score));
                }
            } else {
                this.scoreText.setText(this.getResources().getString(R.string.finish_score_none, score));
            }
        }
        if (starsEnabled == true) {
            // Stars appear cumulatively at thresholds 2, 4, 9, 14 and 19. Example: starsCount 10
            // shows stars 1 to 3, hides stars 4 and 5, and gives the medal number resource 11.
            if (win) {
                if (this.star5 != null) {
                    this.star5.setVisibility(starsCount >= 19 ? VISIBLE : GONE);
                }
                if (this.star4 != null) {
                    this.star4.setVisibility(starsCount >= 14 ? VISIBLE : GONE);
                }
                if (this.star3 != null) {
                    this.star3.setVisibility(starsCount >= 9 ? VISIBLE : GONE);
                }
                if (this.star2 != null) {
                    this.star2.setVisibility(starsCount >= 4 ? VISIBLE : GONE);
                }
                if (this.star1 != null) {
                    this.star1.setVisibility(starsCount >= 2 ? VISIBLE : GONE);
                }
                if (this.medalImage != null) {
                    // On a win the medal shows the number resource for starsCount plus one.
                    this.medalImage.setImageResource(CardResources.getNumberResource(starsCount + 1));
                    this.medalImage.setVisibility(VISIBLE);
                }
            } else {
                if (this.star5 != null) {
                    this.star5.setVisibility(GONE);
                }
                if (this.star4 != null) {
                    this.star4.setVisibility(GONE);
                }
                if (this.star3 != null) {
                    this.star3.setVisibility(GONE);
                }
                if (this.star2 != null) {
                    this.star2.setVisibility(GONE);
                }
                if (this.star1 != null) {
                    this.star1.setVisibility(GONE);
                }
                if (this.medalImage != null) {
                    // A loss with stars enabled hides every star but still shows the medal, using
                    // number resource 0.
                    this.medalImage.setImageResource(CardResources.getNumberResource(0));
                    this.medalImage.setVisibility(VISIBLE);
                }
            }
        } else {
            // With stars disabled, the stars and the medal are hidden whether or not the game was
            // won.
            if (this.star5 != null) {
                this.star5.setVisibility(GONE);
            }
            if (this.star4 != null) {
                this.star4.setVisibility(GONE);
            }
            if (this.star3 != null) {
                this.star3.setVisibility(GONE);
            }
            if (this.star2 != null) {
                this.star2.setVisibility(GONE);
            }
            if (this.star1 != null) {
                this.star1.setVisibility(GONE);
            }
            if (this.medalImage != null) {
                this.medalImage.setVisibility(GONE);
            }
        }
        // The first view of the active row is always visible, the second follows infoEnabled and
        // the third follows leaguesEnabled. The other row is hidden entirely.
        if (win) {
            if (this.winButtonsA != null) {
                this.winButtonsA.setVisibility(VISIBLE);
            }
            if (this.winButtonsB != null) {
                this.winButtonsB.setVisibility(infoEnabled ? VISIBLE : GONE);
            }
            if (this.winButtonsC != null) {
                this.winButtonsC.setVisibility(leaguesEnabled ? VISIBLE : GONE);
            }
            if (this.loseButtonsA != null) {
                this.loseButtonsA.setVisibility(GONE);
            }
            if (this.loseButtonsB != null) {
                this.loseButtonsB.setVisibility(GONE);
            }
            if (this.loseButtonsC != null) {
                this.loseButtonsC.setVisibility(GONE);
            }
        } else {
            if (this.winButtonsA != null) {
                this.winButtonsA.setVisibility(GONE);
            }
            if (this.winButtonsB != null) {
                this.winButtonsB.setVisibility(GONE);
            }
            if (this.winButtonsC != null) {
                this.winButtonsC.setVisibility(GONE);
            }
            if (this.loseButtonsA != null) {
                this.loseButtonsA.setVisibility(VISIBLE);
            }
            if (this.loseButtonsB != null) {
                this.loseButtonsB.setVisibility(infoEnabled ? VISIBLE : GONE);
            }
            if (this.loseButtonsC != null) {
                this.loseButtonsC.setVisibility(leaguesEnabled ? VISIBLE : GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If any of these ids is missing from the layout, its field stays null and bind skips it.
        this.titleText = this.findViewById(R.id.application_titltwo_text);
        this.subtitleText = this.findViewById(R.id.subtitle_text);
        this.scoreText = this.findViewById(R.id.score_text);
        this.star1 = this.findViewById(R.id.star_1);
        this.star2 = this.findViewById(R.id.star_2);
        this.star3 = this.findViewById(R.id.star_3);
        this.star4 = this.findViewById(R.id.star_4);
        this.star5 = this.findViewById(R.id.star_5);
        this.medalImage = this.findViewById(R.id.medal_image);
        this.winButtonsA = this.findViewById(R.id.win_buttons_left);
        this.winButtonsB = this.findViewById(R.id.win_buttons_middle);
        this.winButtonsC = this.findViewById(R.id.win_buttons_right);
        this.loseButtonsA = this.findViewById(R.id.lose_buttons_left);
        this.loseButtonsB = this.findViewById(R.id.lose_buttons_middle);
        this.loseButtonsC = this.findViewById(R.id.lose_buttons_right);
    }
}
