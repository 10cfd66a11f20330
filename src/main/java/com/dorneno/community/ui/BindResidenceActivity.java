/*
 * Walks the user through choosing a residence as a four-level chain of city, subdistrict, building
 * and room, each picked in its own list screen started for a result. The four selected fields are
 * shared state: picking a different item at one level clears every level below it, and
 * onDataChanged then redraws the texts and enables each row and the next button from what is set.
 * bindType, chosen by the caller, splits two flows. Type 2 stops at the subdistrict and binds
 * straight away through ResidenceData.bindGuest. Any other type needs all four levels and
 * continues to BindCaptchaActivity with the room id.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.ResidenceData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.StringUtils;

public class BindResidenceActivity extends RootActivity {

    /**
     * Request codes for the four picker screens; onActivityResult dispatches on them, and 256 is
     * used separately for the captcha step.
     */
    public static final int REQUEST_CITY        = 1;
    public static final int REQUEST_SUBDISTRICT = 2;
    public static final int REQUEST_BUILDING    = 3;
    public static final int REQUEST_ROOM        = 4;

    /**
     * Read from extra.TYPE and defaults to 0 when absent, which takes the four-level flow.
     */
    private int bindType = 0;
    /**
     * Only used as the title of the type 2 flow; null or empty falls back to the guest string
     * resource.
     */
    private String title = null;

    /**
     * A level only matters while the level above it is set; onActivityResult nulls the lower
     * levels when a higher one changes, so a stale building or room is not kept under a new city
     * or subdistrict.
     */
    private ResidenceData.CityItem          selectedCity        = null;
    private ResidenceData.SubdistrictItem   selectedSubdistrict = null;
    private ResidenceData.BuildingItem      selectedBuilding    = null;
    private ResidenceData.RoomItem          selectedRoom        = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_residence;
    }

    @Override
    protected void readMode() {
        super.readMode();

        bindType = getIntent().getIntExtra("extra.TYPE", 0);
        title = getIntent().getStringExtra("extra.TITLE");
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // A cancelled picker or missing data leaves the selection untouched. Items are compared
        // with each type's static equals, so picking the same city again keeps subdistrict,
        // building and room, while picking a different one clears them.
        switch (request) {
        case REQUEST_CITY:
            if (result == Activity.RESULT_OK && data != null) {
                ResidenceData.CityItem cityItem = data.getParcelableExtra("extra.ITEM");
                if (!ResidenceData.CityItem.equals(cityItem, selectedCity)) {
                    selectedCity = data.getParcelableExtra("extra.ITEM");
                    selectedSubdistrict = null;
                    selectedBuilding = null;
                    selectedRoom = null;
                }
            }
            break;
        case REQUEST_SUBDISTRICT:
            if (result == Activity.RESULT_OK && data != null) {
                ResidenceData.SubdistrictItem subdistrictItem = data.getParcelableExtra("extra.ITEM");
                if (!ResidenceData.SubdistrictItem.equals(subdistrictItem, selectedSubdistrict)) {
                    selectedSubdistrict = data.getParcelableExtra("extra.ITEM");
                    selectedBuilding = null;
                    selectedRoom = null;
                }
            }
            break;
        case REQUEST_BUILDING:
            if (result == Activity.RESULT_OK && data != null) {
                ResidenceData.BuildingItem buildingItem = data.getParcelableExtra("extra.ITEM");
                if (!ResidenceData.BuildingItem.equals(buildingItem, selectedBuilding)) {
                    selectedBuilding = data.getParcelableExtra("extra.ITEM");
                    selectedRoom = null;
                }
            }
            break;
        case REQUEST_ROOM:
            if (result == Activity.RESULT_OK && data != null) {
                ResidenceData.RoomItem roomItem = data.getParcelableExtra("extra.ITEM");
                if (!ResidenceData.RoomItem.equals(roomItem, selectedRoom)) {
                    selectedRoom = data.getParcelableExtra("extra.ITEM");
                }
            }
            break;
        // 256 is the request started for BindCaptchaActivity; on success this screen passes
        // RESULT_OK up to its own caller and closes.
        case 256:
            if (result == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            break;
        }

        // Runs for every request code, cancelled results included, so the rows and the next button
        // are refreshed whatever came back.
        onDataChanged();
    }

    @Override
    public void onClick(View view) {
        // Each row opens its picker only once its parent level is chosen, passing the parent's id
        // and name; otherwise a toast names the missing parent. The city row has no parent and
        // always opens.
        switch (view.getId()) {
        case R.id.bind_residence_layout_city:
            openActivityForResult(ResidenceCityListActivity.class, REQUEST_CITY);
            break;
        case R.id.bind_residence_layout_subdistrict:
            if (selectedCity != null) {
                Intent city = new Intent(this, ResidenceSubdistrictListActivity.class);
                city.putExtra("extra.ID", selectedCity.id);
                city.putExtra("extra.NAME", selectedCity.name);
                startActivityForResult(city, REQUEST_SUBDISTRICT);
            } else {
                showToast(R.string.bind_invalid_city);
            }
            break;
        case R.id.bind_residence_layout_building:
            if (selectedSubdistrict != null) {
                Intent subdistrict = new Intent(this, ResidenceBuildingListActivity.class);
                subdistrict.putExtra("extra.ID", selectedSubdistrict.id);
                subdistrict.putExtra("extra.NAME", selectedSubdistrict.name);
                startActivityForResult(subdistrict, REQUEST_BUILDING);
            } else {
                showToast(R.string.bind_invalid_subdistrict);
            }
            break;
        case R.id.bind_residence_layout_room:
            if (selectedBuilding != null) {
                Intent building = new Intent(this, ResidenceRoomListActivity.class);
                building.putExtra("extra.ID", selectedBuilding.id);
                building.putExtra("extra.NAME", selectedBuilding.name);
                startActivityForResult(building, REQUEST_ROOM);
            } else {
                showToast(R.string.bind_invalid_building);
            }
            break;
        // Type 2 validates and then binds directly. The other flow validates and then opens the
        // captcha screen with the room id, waiting on request 256 for the outcome. In that flow
        // hasTransition returns true only when selectedRoom is non-null, so selectedRoom.id is
        // read with a room set.
        case R.id.bind_residence_button_next:
            if (initAppComponents()) {
                if (hasTransition()) {
                    ensureHandler();
                }
            } else if (hasTransition()) {
                Intent intent = new Intent(this, BindCaptchaActivity.class);
                intent.putExtra("extra.ID", selectedRoom.id);
                startActivityForResult(intent, 256);
            }
            break;
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Type 2 uses the caller's title when one is given, else the guest label; the other flow
        // uses the owner label.
        if (initAppComponents()) {
            if (StringUtils.isNotEmpty(title)) {
                setTitle(title);
            } else {
                setTitle(R.string.bind_type_guest);
            }
        } else {
            setTitle(R.string.bind_type_owner);
        }
    }

    @Override
    protected void initViews() {
        Button next = (Button) findViewById(R.id.bind_residence_button_next);
        // Type 2 never picks a building or room, so those rows are hidden and the button reads
        // done instead of next.
        if (initAppComponents()) {
            findViewById(R.id.bind_residence_layout_building).setVisibility(View.GONE);
            findViewById(R.id.bind_residence_layout_room).setVisibility(View.GONE);

            next.setText(R.string.generic_done);
        } else {
            next.setText(R.string.generic_next);
        }
    }

    @Override
    protected void onDataChanged() {
        // A row is enabled only when its parent is selected. For example, with a city and
        // subdistrict set but no building, the building row is enabled and the room row stays
        // disabled.
        LinearLayout subdistrictLayout = (LinearLayout) findViewById(R.id.bind_residence_layout_subdistrict);
        LinearLayout buildingLayout = (LinearLayout) findViewById(R.id.bind_residence_layout_building);
        LinearLayout roomLayout = (LinearLayout) findViewById(R.id.bind_residence_layout_room);

        TextView cityText = (TextView) findViewById(R.id.bind_residence_text_city);
        if (selectedCity != null) {
            cityText.setText(selectedCity.name);
            subdistrictLayout.setEnabled(true);
        } else {
            cityText.setText(null);
            subdistrictLayout.setEnabled(false);
        }

        TextView subdistrictText = (TextView) findViewById(R.id.bind_residence_text_subdistrict);
        if (selectedSubdistrict != null) {
            subdistrictText.setText(selectedSubdistrict.name);
            buildingLayout.setEnabled(true);
        } else {
            subdistrictText.setText(null);
            buildingLayout.setEnabled(false);
        }

        TextView buildingText = (TextView) findViewById(R.id.bind_residence_text_building);
        if (selectedBuilding != null) {
            roomLayout.setEnabled(true);
            buildingText.setText(selectedBuilding.name);
        } else {
            roomLayout.setEnabled(false);
            buildingText.setText(null);
        }

        TextView roomText = (TextView) findViewById(R.id.bind_residence_text_room);
        if (selectedRoom != null) {
            roomText.setText(selectedRoom.name);
        } else {
            roomText.setText(null);
        }

        Button next = (Button) findViewById(R.id.bind_residence_button_next);
        // Requires the same levels as hasTransition, so the button is enabled exactly when
        // validation would pass apart from the network check.
        if (initAppComponents()) {
            if (selectedCity != null &&
                selectedSubdistrict != null) {
                next.setEnabled(true);
            } else {
                next.setEnabled(false);
            }
        } else {
            if (selectedCity != null &&
                selectedSubdistrict != null &&
                selectedBuilding != null &&
                selectedRoom != null) {
                next.setEnabled(true);
            } else {
                next.setEnabled(false);
            }
        }
    }

    @Override
    protected boolean hasTransition() {
        // Checks run in hierarchy order, so the toast names the first missing level. Guests pass
        // once the subdistrict is set. Nothing is checked and false is returned when
        // checkNetwork(true) fails.
        boolean transition = false;

        if (checkNetwork(true)) {
            if (selectedCity == null) {
                showToast(R.string.bind_invalid_city);
            } else if (selectedSubdistrict == null) {
                showToast(R.string.bind_invalid_subdistrict);
            } else if (initAppComponents()) {
                transition = true;
            } else if (selectedBuilding == null) {
                showToast(R.string.bind_invalid_building);
            } else if (selectedRoom == null) {
                showToast(R.string.bind_invalid_room);
            } else {
                transition = true;
            }
        }

        return transition;
    }

    /**
     * Binding is only attempted with a subdistrict set; the loading indicator is shown first, and
     * the listener is built with this activity.
     */
    private void ensureHandler() {
        if (selectedSubdistrict != null) {
            showLoading();
            ResidenceData.bindGuest(this, selectedSubdistrict.id, new BindResidenceListener(this));
        }
    }

    // type 2 binds the residence as a guest, which only needs city and subdistrict
    private boolean initAppComponents() {
        return bindType == 2;
    }

}
